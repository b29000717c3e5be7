package unnamed;

final class SetFlagCommand implements Action {

    SetFlagCommand(){
    }
    @Override
    public final void execute() {
        // Sets the static mode to 1 unconditionally; repeated calls change nothing.
        GameWorld.mode = 1;
    }
}

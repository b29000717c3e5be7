package unnamed;

final class ToggleFlagCommand implements Action {

    ToggleFlagCommand(){
    }
    @Override
    public final void execute() {
        // Flips the static started flag; two calls restore it.
        GameWorld.started = !GameWorld.started;
    }
}

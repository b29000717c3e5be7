package unnamed;

final class ReturnHomeCommand implements Action {

    ReturnHomeCommand(){
    }
    @Override
    public final void execute() {
        // Its only effect is clearing the current dialog.
        selnoVo.ScreenManager.clearDialog();
    }
}

package unnamed;

final class ReturnToMapCommand implements Action {

    ReturnToMapCommand(){
    }
    @Override
    public final void execute() {
        // Its only effect is clearing the current dialog.
        selnoVo.ScreenManager.clearDialog();
    }
}

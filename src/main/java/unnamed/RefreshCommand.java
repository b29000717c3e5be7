package unnamed;

final class RefreshCommand implements Action {

    RefreshCommand(){
    }

    @Override
    public final void execute() {
        // Its only effect is clearing the current dialog.
        selnoVo.ScreenManager.clearDialog();
    }
}

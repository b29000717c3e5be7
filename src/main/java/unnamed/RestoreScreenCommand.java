package unnamed;

final class RestoreScreenCommand implements Action {

    RestoreScreenCommand(){
    }
    @Override
    public final void execute() {
        // Makes dialogMenu current again without reopening it or changing its text.
        selnoVo.ScreenManager.currentDialog = selnoVo.ScreenManager.dialogMenu;
    }
}

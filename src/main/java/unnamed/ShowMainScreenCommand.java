package unnamed;

final class ShowMainScreenCommand implements Action {

    ShowMainScreenCommand(){
    }
    @Override
    public final void execute() {
        // Only makes dialogMenu current again; its contents stay as they were.
        selnoVo.ScreenManager.currentDialog = selnoVo.ScreenManager.dialogMenu;
    }
}

package unnamed;

/** "Đóng" of the inbox's menu: back to the screen the inbox was opened from. */
final class CloseListAction implements Action {
    private final ListMenuScreen screen;

    CloseListAction(ListMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.previousScreen.onEnter();
    }
}

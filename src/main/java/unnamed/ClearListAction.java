package unnamed;

/**
 * Right command of the inbox: closes it and returns to the screen it was opened from. Clearing
 * the messages is in its menu (ClearListAction2).
 */
final class ClearListAction implements Action {
    private final ListMenuScreen screen;

    ClearListAction(ListMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.previousScreen.onEnter();
    }
}

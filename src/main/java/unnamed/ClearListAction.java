package unnamed;

/**
 * Right command of the inbox: removes every message. The way out of the inbox is in its menu
 * (CloseListAction).
 */
final class ClearListAction implements Action {
    private final ListMenuScreen screen;

    ClearListAction(ListMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.clear();
    }
}

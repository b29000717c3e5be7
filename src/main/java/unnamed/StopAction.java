/*
 * Returns to the screen's parentScreen by calling its onEnter.
 */
package unnamed;

final class StopAction implements Action {
    private ItemListScreen2 screen;

    StopAction(ItemListScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.parentScreen.onEnter();
    }
}

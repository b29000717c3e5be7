/*
 * Dismisses its ItemListScreen5 through the static ItemListScreen5.dismiss, exactly as RetryAction
 * does.
 */
package unnamed;

final class RestartAction implements Action {
    private ItemListScreen5 screen;

    RestartAction(ItemListScreen5 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ItemListScreen5.dismiss(this.screen);
    }
}

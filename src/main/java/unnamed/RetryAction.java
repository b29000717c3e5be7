/*
 * Dismisses its ItemListScreen5 through the static ItemListScreen5.dismiss, exactly as
 * RestartAction does.
 */
package unnamed;

final class RetryAction implements Action {
    private ItemListScreen5 screen;

    RetryAction(ItemListScreen5 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ItemListScreen5.dismiss(this.screen);
    }
}

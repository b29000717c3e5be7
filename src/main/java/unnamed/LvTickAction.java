package unnamed;

/**
 * Confirm command of the top-up list: acts on the selected entry.
 */
final class LvTickAction implements Action {
    private final ItemListPanel panel;

    LvTickAction(ItemListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.activateItem();
    }
}

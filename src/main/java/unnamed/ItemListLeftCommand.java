package unnamed;

/**
 * Left key of the equipment shop: slides the panel out, back to the screen under it.
 */
final class ItemListLeftCommand implements Action {
    private final ItemListScreen4 screen;

    ItemListLeftCommand(ItemListScreen4 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.transitioning = true;
    }
}

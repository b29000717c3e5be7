package unnamed;

/**
 * Back command of the player lists: returns to the screen the list was opened from.
 */
final class AfterFightAction implements Action {
    private final ItemListScreen5 screen;

    AfterFightAction(ItemListScreen5 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ItemListScreen5.dismiss(this.screen);
    }
}

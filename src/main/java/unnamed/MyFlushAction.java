package unnamed;

/**
 * Soft-key action of the main menu: closes the list and acts on the selected row once the close
 * slide ends.
 */
final class MyFlushAction implements Action {
    private final MenuScreen owner;

    MyFlushAction(MenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.setClosing(true);
    }
}

package unnamed;

/**
 * Centre command of a submenu: closes the list and returns one level up.
 */
final class ResetFlagAction implements Action {
    private final MenuScreen owner;

    ResetFlagAction(MenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.setClosing(false);
    }
}

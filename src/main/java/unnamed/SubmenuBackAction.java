package unnamed;

/**
 * "Back" of the clan list's menu: leaves the list for the main menu.
 */
final class SubmenuBackAction implements Action {
    SubmenuBackAction(OpenSubmenuAction owner) {
    }

    @Override
    public final void run() {
        MenuScreen.instance.onEnter();
    }
}

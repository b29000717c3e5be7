package unnamed;

/**
 * Action that re-enters the menu screen.
 */
final class BackCommand implements Action {
    @Override
    public final void run() {
        MenuScreen.instance.onEnter();
    }
}

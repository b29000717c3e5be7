/*
 * Opens the collection screen over the main menu, creating it on first use, after flagging the
 * wrapped screen as transitioning.
 */
package unnamed;

final class OpenProfileAction2 implements Action {

    private MenuBuilderAction screen;

    OpenProfileAction2(MenuBuilderAction screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (CollectionScreen.instance == null) {
            CollectionScreen.instance = new CollectionScreen();
        }
        screen.screen.transitioning = true;
        CollectionScreen.instance.show(MenuScreen.instance);
    }
}

/*
 * Calls activateNext on the ItemListScreen5 it was built with.
 */
package unnamed;

final class ExitCommand implements Action {

    ExitCommand(ItemListScreen5 a0){
        screen = a0;
    }
    @Override
    public final void run() {
        screen.activateNext();
    }

    private ItemListScreen5 screen;
}

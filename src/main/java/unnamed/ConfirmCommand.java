/*
 * Resumes ItemListScreen3 through its static resume and then clears its static animating flag.
 */
package unnamed;

final class ConfirmCommand implements Action {

    ConfirmCommand(ItemListScreen3 a0){
        screen = a0;
    }
    @Override
    public final void run() {
        ItemListScreen3.resume();
        ItemListScreen3.animating = false;
    }

    private ItemListScreen3 screen;
}

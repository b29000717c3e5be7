/*
 * Opens a level by passing the stored screen to ItemListScreen3's static openLevel.
 */
package unnamed;

final class ApplyCommand implements Action {

    ApplyCommand(ItemListScreen3 a0){
        screen = a0;
    }
    @Override
    public final void run() {
        ItemListScreen3.openLevel(screen);
    }
    private ItemListScreen3 screen;
}

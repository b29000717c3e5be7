/*
 * Returns to the menu by calling onEnter on MenuScreen.instance, as StoreSaveAction does.
 */
package unnamed;

final class StoreFlushAction implements Action {
    @Override
    public final void run() {
        MenuScreen.instance.onEnter();
    }
}

/*
 * Returns to the menu by calling onEnter on MenuScreen.instance, as StoreFlushAction does.
 */
package unnamed;

final class StoreSaveAction implements Action {
    @Override
    public final void run() {
        MenuScreen.instance.onEnter();
    }
}

/*
 * Calls Utils.clearRecordStores when run and keeps no state.
 */
package unnamed;

final class ShuffleAction implements Action {
    @Override
    public final void run() {
        Utils.clearRecordStores();
    }
}

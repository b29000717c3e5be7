/*
 * Logs the selected slot: its config count, a fixed 2 and its index, each cast to byte, so indexes
 * above 127 wrap negative.
 */
package unnamed;

final class SelectSlotAction implements Action {
    private ItemListScreen2 owner;
    SelectSlotAction(ItemListScreen2 owner) { this.owner = owner; }
    @Override
    public final void run() {
        MenuConfig cfg = (MenuConfig) owner.items.elementAt(owner.selectedIndex);
        Analytics.getInstance().logSlot((byte) cfg.count, (byte) 2, (byte) owner.selectedIndex);
    }
}

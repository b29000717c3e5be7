/*
 * Action that, when run, passes its InventoryScreen to ModSoLuongDung.hoi.
 */
package unnamed;

final class QuantityAction implements Action {
    private final InventoryScreen ruong;

    QuantityAction(InventoryScreen ruong) {
        this.ruong = ruong;
    }

    @Override
    public void run() {
    	ModSoLuongDung.hoi(this.ruong);
    }
}

/*
 * Returns the given inventory screen, or a new one when it is null, so callers never get null.
 */
package unnamed;

public final class ModManRuong {
    private ModManRuong() {
    }

    public static InventoryScreen giu(InventoryScreen shop) {
        InventoryScreen result = shop;
        if (result == null) {
            result = new InventoryScreen();
        }
        return result;
    }
}

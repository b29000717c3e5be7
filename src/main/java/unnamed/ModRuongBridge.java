/*
 * Exposes InventoryScreen and Gear fields through static getters and setters, so the quantity
 * dialog can read and write a gear's stack count, chosen count and chosen flag, and fetch the
 * selected item.
 */
package unnamed;

import java.util.Vector;

/**
 * Truy cập các trường của màn rương và món đồ.
 */
public final class ModRuongBridge {

    private ModRuongBridge() {
    }

    public static boolean dangChon(InventoryScreen inv) {
        return inv.quantityMode;
    }

    public static Vector danhSach(InventoryScreen inv) {
        return inv.items;
    }

    public static Gear mon(InventoryScreen inv) {
        return inv.getSelectedItem();
    }

    public static int ton(Gear g) {
        return g.stackCount;
    }

    public static int soDaChon(Gear g) {
        return g.badgeCount;
    }

    public static boolean daChon(Gear g) {
        return g.stacked;
    }

    public static void datSo(Gear g, int v) {
        g.badgeCount = v;
    }

    public static void datChon(Gear g, boolean v) {
        g.stacked = v;
    }
}

/*
 * Static helpers that let mod code reach the game's input screen and shop. They read and write the
 * input field text and show a screen by making it MainCanvas's current dialog. They also unwrap
 * the shop held by a ShopWrapper action, set its purchase quantity and check the selected item's
 * dirty flag.
 */
package unnamed;

import selnoVo.MainCanvas;

public final class ModInputBridge {
    private ModInputBridge() {
    }

    public static InputScreen layMan() {
        return MainCanvas.inputScreen;
    }

    public static String doc(InputScreen man) {
        return man.inputField.getText();
    }

    public static void dat(InputScreen man, String value) {
        man.inputField.setText(value);
    }

    public static void hien(InputScreen man) {
        MainCanvas.currentDialog = man;
    }

    /**
     * The action must be a ShopWrapper or the cast throws ClassCastException; tiepTuc has the same
     * requirement.
     */
    public static ShopScreen2 layShop(Action action) {
        return ((ShopWrapper) action).shop;
    }

    /**
     * Runs the buy command that the wrapped shop's left key holds.
     */
    public static void tiepTuc(Action action) {
        ((ShopWrapper) action).shop.leftCommand.action.run();
    }

    public static void datSo(ShopScreen2 cuaHang, int soLuong) {
        cuaHang.quantity = soLuong;
    }

    public static boolean coChonSo(ShopScreen2 cuaHang) {
        return cuaHang.getSelectedItem().dirty;
    }
}

/*
 * Action wrapping a ShopMenu built from a shop and two commands, where run calls
 * ModSoLuongMua.moMenu before the wrapped menu's run.
 */
package unnamed;

public final class ModMuaMenu implements Action {
    private final ShopMenu menuGoc;

    public ModMuaMenu(ShopScreen2 shop, Command2 action, Command2 text) {
        this.menuGoc = new ShopMenu(shop, action, text);
    }

    @Override
    public void run() {
        ModSoLuongMua.moMenu();
        menuGoc.run();
    }
}

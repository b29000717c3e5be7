package unnamed;

/**
 * Centre "shop" key of ShopScreen2, offered for items sold by quantity. It puts on the shop's left
 * key the buy command that fits the item's prices (both prices: the menu; only the secondary one:
 * gold; otherwise coin) and asks for the amount. Once the amount is confirmed ModSoLuongMua runs
 * this again, keeps the amount for this item and goes on with that buy command.
 */
public final class ShopWrapper implements Action {
    final ShopScreen2 shop;
    private final Command2 menuCommand;
    private final Command2 goldCommand;
    private final Command2 coinCommand;

    ShopWrapper(ShopScreen2 shop, Command2 menuCommand, Command2 goldCommand, Command2 coinCommand) {
        this.shop = shop;
        this.menuCommand = menuCommand;
        this.goldCommand = goldCommand;
        this.coinCommand = coinCommand;
    }

    @Override
    public final void run() {
        Gear item = this.shop.getSelectedItem();
        if (item.luongPrice != -1 && item.xuPrice != -1) {
            this.shop.leftCommand = this.menuCommand;
        } else if (item.xuPrice == -1 && item.luongPrice != -1) {
            this.shop.leftCommand = this.goldCommand;
        } else {
            this.shop.leftCommand = this.coinCommand;
        }
        // 1 while the prompt is open; the typed amount when run again after it.
        this.shop.quantity = ModSoLuongMua.hoi(this);
    }
}

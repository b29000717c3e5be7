package unnamed;

import selnoVo.MainCanvas;

/**
 * Coin purchase in ShopScreen2: shows the total in the primary price (power), times the quantity
 * for an item sold by quantity; confirming runs PurchaseConfirmAction.
 */
final class ShowTotalAction implements Action {
    final ShopScreen2 shop;

    ShowTotalAction(ShopScreen2 shop) {
        this.shop = shop;
    }

    @Override
    public final void run() {
        Gear item = this.shop.getSelectedItem();
        long total = item.dirty ? ModSoLuongMua.tongJ(item.power, this.shop.quantity) : item.power;
        MainCanvas.showConfirm(Strings.totalCostPrefix() + Utils.formatGrouped(total) + Strings.goldUnit(),
                new PurchaseConfirmAction(this));
    }
}

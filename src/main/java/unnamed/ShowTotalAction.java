package unnamed;

import selnoVo.MainCanvas;

/**
 * Coin purchase in ShopScreen2: shows the total in the primary price (xuPrice), times the quantity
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
        long total = item.dirty ? ModSoLuongMua.tongJ(item.xuPrice, this.shop.quantity) : item.xuPrice;
        MainCanvas.showConfirm(Strings.totalCostPrefix() + Utils.formatGrouped(total) + Strings.goldUnit(),
                new PurchaseConfirmAction(this));
    }
}

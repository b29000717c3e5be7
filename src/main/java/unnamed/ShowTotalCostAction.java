/*
 * Asks for purchase confirmation with a total-cost line, and PurchaseAction runs on confirm. For a
 * dirty item, the cost is ModSoLuongMua.tongJ of the luong price and the quantity. Otherwise, it
 * is the plain luong price, grouped and followed by the currency suffix.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ShowTotalCostAction implements Action {

	ShowTotalCostAction(ShopScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		MainCanvas.showConfirm(
				owner.getSelectedItem().dirty ?
						Strings.totalCostPrefix()
						+ Utils.formatGrouped(ModSoLuongMua.tongJ(
								owner.selectedItem.luongPrice, owner.quantity))
						+ " "
						+ Strings.currencySuffix() :
						Strings.totalCostPrefix()
						+ Utils.formatGrouped(owner.selectedItem.luongPrice)
						+ " "
						+ Strings.currencySuffix(),
				new PurchaseAction(this));
	}

	final ShopScreen2 owner;

}

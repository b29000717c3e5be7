package unnamed;

import selnoVo.MainCanvas;

final class PurchaseAction implements Action {

	private ShowTotalCostAction owner;

	PurchaseAction(ShowTotalCostAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		MainCanvas.showMessage(Strings.getPurchaseSuccess());
		// The current item's badge count is zeroed before the purchase for its id is sent.
		this.owner.owner.getSelectedItem().badgeCount = 0;
		Analytics.getInstance().sendPurchase((byte) 2, (byte) 1, (byte) this.owner.owner.getSelectedItem().durability, this.owner.owner.itemList);
	}
}

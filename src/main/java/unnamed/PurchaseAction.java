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
		// The current item's pending cost is zeroed before the purchase for its itemId is sent.
		this.owner.owner.currentItem().pendingCost = 0;
		Analytics.getInstance().sendPurchase((byte) 2, (byte) 1, (byte) this.owner.owner.currentItem().itemId, this.owner.owner.itemList);
	}
}

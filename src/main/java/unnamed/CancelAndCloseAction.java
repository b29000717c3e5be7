/*
 * Reports a cancel to Analytics with codes 1 and -1, clears the inventory selection, then closes
 * the dialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class CancelAndCloseAction implements Action {

	CancelAndCloseAction(InventoryScreen target) {
		this.target = target;
	}

	@Override
	public final void run() {
		Analytics.getInstance().sendChoice((byte) 1, (byte) -1, null, null);
		target.clearSelection();
		MainCanvas.clearDialog();
	}

	private InventoryScreen target;

}

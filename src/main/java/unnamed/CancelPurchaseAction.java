package unnamed;

import selnoVo.MainCanvas;

/**
 * "No" to the confirmation that items 36 and 37 ask: closes the dialog and the quantity popup that
 * the same key press opened.
 */
final class CancelPurchaseAction implements Action {
    private final AutoActionCommand owner;

    CancelPurchaseAction(AutoActionCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MainCanvas.clearDialog();
        this.owner.shop.showPopup = false;
    }
}

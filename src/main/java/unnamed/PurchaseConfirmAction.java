/*
 * Shows the confirmation message, clears the selected item's badge count and logs the purchase.
 */
package unnamed;

import selnoVo.MainCanvas;

final class PurchaseConfirmAction implements Action {
   private ShowTotalAction owner;

   PurchaseConfirmAction(ShowTotalAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      MainCanvas.showMessage(Strings.confirmMessage());
      this.owner.shop.getSelectedItem().badgeCount = 0;
      // The byte cast keeps 8 bits, so durability 200 is logged as -56.
      Analytics.getInstance().logEvent((byte)2, (byte)0, (byte)this.owner.shop.getSelectedItem().durability, this.owner.shop.quantity);
   }
}

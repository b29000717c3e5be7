/*
 * Backs out of the confirm state: clears the flag, hides the confirm box, and rebuilds the keys so
 * the idle set returns.
 */
package unnamed;

final class CancelUpgradeCallback implements Action {
   private UpgradeScreen owner;

   CancelUpgradeCallback(UpgradeScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      UpgradeScreen.setConfirming(this.owner, false);
      UpgradeScreen.getConfirmBox(this.owner).hide();
      UpgradeScreen.refreshCommands(this.owner);
   }
}

/*
 * Soft-key action that puts the owning upgrade screen into its confirm state and rebuilds its
 * keys.
 */
package unnamed;

final class AskConfirmCallback implements Action {
   private UpgradeScreen owner;

   AskConfirmCallback(UpgradeScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      UpgradeScreen.setConfirming(this.owner, true);
      UpgradeScreen.refreshCommands(this.owner);
   }
}

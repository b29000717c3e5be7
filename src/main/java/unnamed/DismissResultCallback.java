/*
 * OK action for the result box: clears resultShown, hides the box and rebuilds the keys, returning
 * the screen to its idle set.
 */
package unnamed;

final class DismissResultCallback implements Action {
   private UpgradeScreen owner;

   DismissResultCallback(UpgradeScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      UpgradeScreen.setResultShown(this.owner, false);
      UpgradeScreen.getResultBox(this.owner).hide();
      UpgradeScreen.refreshCommands(this.owner);
   }
}

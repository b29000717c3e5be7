/*
 * Close action that works on the shared UpgradeScreen.INSTANCE rather than a stored owner,
 * dropping any open confirm before clearing the canvas dialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class CloseScreenCallback implements Action {
   private CloseScreenCallback() {}

   CloseScreenCallback(byte unused) {
      this();
   }

   @Override
   public final void run() {
      UpgradeScreen.setConfirming(UpgradeScreen.INSTANCE, false);
      UpgradeScreen.getConfirmBox(UpgradeScreen.INSTANCE).hide();
      MainCanvas.clearDialog();
   }
}

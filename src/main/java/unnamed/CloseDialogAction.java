/*
 * Action that closes the current dialog through MainCanvas.clearDialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class CloseDialogAction implements Action {
   @Override
   public final void run() {
      MainCanvas.clearDialog();
   }
}

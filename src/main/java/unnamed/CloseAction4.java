/*
 * Soft-key action that closes the current dialog via MainCanvas.clearDialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class CloseAction4 implements Action {
   public final void run() {
      MainCanvas.clearDialog();
   }
}

/*
 * Shows the info message through MainCanvas.showMessage.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ShowScreenAction implements Action {
   ShowScreenAction() {
   }

   @Override
   public final void run() {
      MainCanvas.showMessage(Strings.infoMessage());
   }
}

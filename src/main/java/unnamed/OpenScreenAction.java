/*
 * Shows the new-game message with a ShowNewGameAction attached to it.
 */
package unnamed;

import selnoVo.MainCanvas;

final class OpenScreenAction implements Action {
   OpenScreenAction() {
   }

   @Override
   public final void run() {
      MainCanvas.showMessageWithAction(Strings.newGameMessage(), new ShowNewGameAction());
   }
}

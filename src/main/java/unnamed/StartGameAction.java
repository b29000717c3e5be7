/*
 * Clears the dialog and moves login focus to an emptied password field, selecting item 1 and
 * making that field's submit command the right command.
 */
package unnamed;

import selnoVo.MainCanvas;

final class StartGameAction implements Action {
   private LoginScreen game;

   StartGameAction(LoginScreen game) {
      this.game = game;
   }

   @Override
   public final void run() {
      MainCanvas.clearDialog();
      this.game.selectedItem = 1;
      this.game.passwordField.setText("");
      this.game.accountField.focused = false;
      this.game.passwordField.focused = true;
      this.game.rightCommand = this.game.passwordField.submitCommand;
   }
}

/*
 * Copies the input dialog's text into the login screen's account field; an empty entry leaves the
 * field unchanged.
 */
package unnamed;

import selnoVo.MainCanvas;

final class SubmitTextAction implements Action {
   private LoginScreen owner;

   SubmitTextAction(LoginScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      String value = MainCanvas.inputDialog.inputField.getText();
      if (!value.equals("")) {
         this.owner.accountField.setText(value);
      }

   }
}

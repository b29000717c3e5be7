/*
 * Stores the input dialog's number in BattleUnit.targetIndex, using 30 when the text doesn't
 * parse, then closes the dialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class SetSecondaryValueAction implements Action {
   @Override
   public final void run() {
      int level;
      try {
         level = Integer.parseInt(MainCanvas.inputDialog.inputField.getText());
      } catch (Exception e) {
         level = 30;
      }

      BattleUnit.targetIndex = level;
      MainCanvas.clearDialog();
   }
}

/*
 * Reads the input dialog into BattleUnit.shotPower. For a local unit of type 6 or 8 it then reuses
 * the dialog to ask for targetIndex; otherwise it closes the dialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class SetPrimaryValueAction implements Action {
   @Override
   public final void run() {
      int level;
      try {
         // Any parse failure, such as empty or non-numeric text, falls back to 30.
         level = Integer.parseInt(MainCanvas.inputDialog.inputField.getText());
      } catch (Exception e) {
         level = 30;
      }

      BattleUnit.shotPower = level;
      BattleUnit unit = PlayerRoster.players[BattleCanvas.localPlayerIndex];
      if (unit.unitType != 6 && unit.unitType != 8) {
         MainCanvas.clearDialog();
      } else {
         // These unit types take a second value.
         MainCanvas.inputDialog.show("L\u1ef1c b\u1eafn 2", new SetSecondaryValueAction(), new RefreshAction2(), 1);
         MainCanvas.inputDialog.inputField.setText(String.valueOf(BattleUnit.targetIndex));
         MainCanvas.currentDialog = MainCanvas.inputDialog;
      }
   }
}

/*
 * Toggles whether battle units show HP text and saves the setting.
 */
package unnamed;

final class FlipFlagAction implements Action {
   FlipFlagAction() {
   }

   @Override
   public final void run() {
      BattleUnit.showHpText = !BattleUnit.showHpText;
      BattleUnit.saveSettings();
   }
}

/*
 * Resets the battle first, then clears the current dialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ResetAction4 implements Action
{
  ResetAction4()
  {
  }

  @Override
  public final void run() {
    BattleCanvas.resetBattle();
    MainCanvas.clearDialog();
  }
}

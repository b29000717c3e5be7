/*
 * Clears MainCanvas's current dialog and holds no state of its own.
 */
package unnamed;

import selnoVo.MainCanvas;

final class CloseDialogAction2 implements Action
{
  @Override
  public final void run() {
    MainCanvas.clearDialog();
  }
}

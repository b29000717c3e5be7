/*
 * Clears MainCanvas's active dialog when run and holds no state.
 */
package unnamed;

import selnoVo.MainCanvas;

final class CloseAction2 implements Action
  {
    CloseAction2() {
    }

  @Override
  public final void run() {
    MainCanvas.clearDialog();
  }
}

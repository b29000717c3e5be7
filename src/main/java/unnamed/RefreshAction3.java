/*
 * Clears MainCanvas's current dialog and does nothing else.
 */
package unnamed;

import selnoVo.MainCanvas;

final class RefreshAction3
  implements Action
{
  @Override
  public final void run() {
    MainCanvas.clearDialog();
  }
}

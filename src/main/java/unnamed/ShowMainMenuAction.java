/*
 * Makes the input dialog current again without calling open on it.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ShowMainMenuAction
  implements Action
{
  @Override
  public final void run() {
    MainCanvas.currentDialog = MainCanvas.inputDialog;
  }
}

/*
 * Resets the given menu screen's scroll position, then clears MainCanvas's active dialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ClosePanelAction
  implements Action
{
    private MenuScreen panel;

    ClosePanelAction(MenuScreen panel) {
      this.panel = panel;
    }

  @Override
  public final void run() {
      panel.resetScroll();
    MainCanvas.clearDialog();
  }
}

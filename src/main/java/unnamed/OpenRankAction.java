/*
 * Only shows the rank message in a message box.
 */
package unnamed;

import selnoVo.MainCanvas;

final class OpenRankAction implements Action {
    @Override
    public final void run() { MainCanvas.showMessage(Strings.rankMessage()); }
}

/*
 * Only closes the current dialog through MainCanvas.clearDialog; nothing else changes.
 */
package unnamed;

import selnoVo.MainCanvas;

final class PauseAction implements Action {
    @Override
    public final void run() {
        MainCanvas.clearDialog();
    }
}

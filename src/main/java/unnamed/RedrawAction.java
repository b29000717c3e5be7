/*
 * Closes the current dialog through MainCanvas.clearDialog and holds no state.
 */
package unnamed;

import selnoVo.MainCanvas;

final class RedrawAction implements Action {
    @Override
    public final void run() {
        MainCanvas.clearDialog();
    }
}

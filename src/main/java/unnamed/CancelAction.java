/*
 * Leaves the confirm state on the shared HoleScreen instance and clears the canvas dialog, without
 * rebuilding soft keys.
 */
package unnamed;

import selnoVo.MainCanvas;

final class CancelAction implements Action {

    private CancelAction() {
    }

    @Override
    public final void run() {
        HoleScreen.setConfirming(HoleScreen.INSTANCE, false);
        HoleScreen.getConfirmPanel(HoleScreen.INSTANCE).hide();
        MainCanvas.clearDialog();
    }

    CancelAction(byte unused) {
        this();
    }
}

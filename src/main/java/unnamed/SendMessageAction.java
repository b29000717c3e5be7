package unnamed;

import selnoVo.MainCanvas;

/**
 * OK of the room-password prompt of the waiting room's settings: the typed text becomes the
 * password of the room; empty text leaves the room open.
 */
final class SendMessageAction implements Action {
    @Override
    public final void run() {
        Analytics.getInstance().setRoomPassword(MainCanvas.inputDialog.textField.getText());
        MainCanvas.clearDialog();
    }
}

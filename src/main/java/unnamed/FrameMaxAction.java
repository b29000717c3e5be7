/*
 * Opens the shared text dialog asking for the maximum frame count, prefilled with the current
 * BattleUnit.maxDots; cancelling only clears the dialog.
 */
package unnamed;

import selnoVo.MainCanvas;

/** Hỏi số frame tối đa. */
final class FrameMaxAction implements Action {
    @Override
    public final void run() {
        MainCanvas.dialogs.showDialog(
                "Số frame max(-1 để vẽ full map)",
                new ParseSpeedCommand(), new ResetAction22(), 1);
        MainCanvas.dialogs.textField.setText(String.valueOf(BattleUnit.maxDots));
        MainCanvas.currentDialog = MainCanvas.dialogs;
    }
}

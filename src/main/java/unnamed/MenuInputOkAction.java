package unnamed;

import selnoVo.MainCanvas;

/**
 * OK of the bet prompt of the waiting room's settings: the typed amount is sent as the room's
 * bet, and the server answers with the new prize (Images.setPrize). Input that is not a number
 * keeps the prompt open.
 */
final class MenuInputOkAction implements Action {
    /** The menu row that opened the prompt. */
    MenuInputOkAction(OpenMenuAction row) {
    }

    @Override
    public final void run() {
        int bet;
        try {
            bet = Integer.parseInt(MainCanvas.dialogs.textField.getText());
        } catch (Exception e) {
            return;
        }
        Analytics.getInstance().setBet(bet);
        MainCanvas.clearDialog();
    }
}

package unnamed;

import selnoVo.MainCanvas;

/**
 * OK of the scratch-card prompts of the top-up list. Each prompt's text goes to inputs in turn
 * (card code, then serial); after the last one the card is sent to the server with the entry's
 * target, and the server answers. Nothing is paid or checked here.
 */
final class PaymentCallback implements Action {
    private final String[] inputs;
    private final String target;
    private final String[] labels;
    private int step;

    PaymentCallback(String[] inputs, String target, String[] labels) {
        this.inputs = inputs;
        this.target = target;
        this.labels = labels;
    }

    @Override
    public final void run() {
        this.inputs[this.step] = MainCanvas.dialogs.textField.getText();
        this.step++;
        if (this.step < this.labels.length) {
            MainCanvas.dialogs.showPaymentDialog(this.labels[this.step], this, new ResetAction3(), 0);
            MainCanvas.currentDialog = MainCanvas.dialogs;
            return;
        }
        // Operation 2 of the top-up request: target, card code and serial, one per line.
        Analytics.getInstance().track((byte) 2, this.target + "\n" + this.inputs[0] + "\n" + this.inputs[1]);
        MainCanvas.showMessage(Strings.requestSentMessage());
    }
}

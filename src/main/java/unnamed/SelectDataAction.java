package unnamed;

import selnoVo.MainCanvas;

/**
 * First step of the password change: keeps the typed current password in answers[0] and asks for
 * the new one with the prompt options[1]. ValidateNameAction and ConfirmAction4 take the next two
 * steps and send both passwords.
 */
final class SelectDataAction implements Action {
    private final MenuScreen screen;
    private final String[] answers;
    private final String[] options;

    SelectDataAction(MenuScreen screen, String[] answers, String[] options) {
        this.screen = screen;
        this.answers = answers;
        this.options = options;
    }

    @Override
    public final void run() {
        this.answers[0] = MainCanvas.confirmDialog.inputField.getText();
        MainCanvas.inputDialog.show(this.options[1], new ValidateNameAction(this, this.answers, this.options), new ClosePanelAction(this.screen), 2);
        MainCanvas.currentDialog = MainCanvas.inputDialog;
    }
}

/*
 * Checks the login form before logging in. The account name is lowercased and trimmed, and an
 * empty name only shows a message. An empty password opens a dialog whose OK starts the game.
 * Otherwise a confirmation question leads on to a name check.
 */
package unnamed;

import selnoVo.MainCanvas;

final class SubmitFormAction implements Action {

    private LoginScreen screen;

    SubmitFormAction(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        String username = this.screen.accountField.getText().toLowerCase().trim();
        String password = this.screen.passwordField.getText();
        if (username.equals("")) {
            MainCanvas.showMessage(Strings.emptyUsernameMessage());
            return;
        }
        if (password.equals("")) {
            MainCanvas.dialog.showCommands(Strings.emptyPasswordMessage(), null, new Command2("OK", new StartGameCommand(this.screen)), null);
            MainCanvas.currentDialog = MainCanvas.dialog;
            return;
        }
        MainCanvas.confirmDialog.showQuestion(Strings.loginConfirmMessage(), new NameCheckAction(this.screen), new RefreshAction5(), 2);
        MainCanvas.currentDialog = MainCanvas.confirmDialog;
    }
}

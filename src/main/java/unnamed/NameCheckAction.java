/*
 * Checks the input box text against the login screen's password field and then starts the game,
 * reports being offline, or shows a wrong-password dialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class NameCheckAction implements Action {
    private LoginScreen screen;

    NameCheckAction(final LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // String.equals makes this an exact, case-sensitive match.
        if(MainCanvas.inputBox.textField.getText().equals(this.screen.passwordField.getText())) {
            final LoginScreen loginScreen = this.screen;
            if(!SocketClient.getInstance().running) {
                LoginScreen.startGame();
            }
            else {
                MainCanvas.showCancel(Strings.getOfflineMessage());
            }

            // Runs on every match, whether or not the game started, with both fields lowercased.
            Analytics.getInstance().logEvent(loginScreen.accountField.getText().toLowerCase(), loginScreen.passwordField.getText().toLowerCase());
        }
        else {
            MainCanvas.dialog.setMessage(Strings.getWrongPasswordMessage(), null, new Command2("OK", new StartGameAction(this.screen)), null);
            MainCanvas.currentDialog = MainCanvas.dialog;
        }
    }
}

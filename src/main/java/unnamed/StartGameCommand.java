/*
 * Closes the dialog and moves login focus from the account field to the password field. It marks
 * item 1 as selected and switches to the password field's input mode.
 */
package unnamed;

final class StartGameCommand implements Action {

    StartGameCommand(LoginScreen a0){
        screen = a0;
    }
    @Override
    public final void run() {
        selnoVo.MainCanvas.clearDialog();
        screen.selectedItem = 1;
        screen.accountField.focused = false;
        screen.passwordField.focused = true;
        screen.activeInputMode = screen.passwordField.inputMode;
    }

    private LoginScreen screen;
}

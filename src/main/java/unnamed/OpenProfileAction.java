/*
 * Shows the three-button profile dialog: logout, a blank-labelled button that also logs out, and
 * cancel.
 */
package unnamed;

import selnoVo.MainCanvas;

final class OpenProfileAction implements Action {
    private MenuScreen owner;
    OpenProfileAction(MenuScreen owner) { this.owner = owner; }
    @Override
    public final void run() {
        // One LogoutCommand instance backs both logout buttons.
        LogoutCommand logout = new LogoutCommand();
        MainCanvas.dialog.showDialog(
                Strings.profileTitle(),
                new Command2(Strings.logoutLabel(), logout),
                new Command2("", logout),
                new Command2(Strings.cancelLabel(), new CloseScreenAction2()));
        MainCanvas.currentDialog = MainCanvas.dialog;
    }
}

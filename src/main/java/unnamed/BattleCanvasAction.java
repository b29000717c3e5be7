package unnamed;

/**
 * Back from the server list to the login form with the form's own commands.
 */
final class BattleCanvasAction implements Action {
    @Override
    public final void run() {
        LoginScreen screen = LoginScreen.instance;
        screen.screenState = 3;
        screen.rightCommand = screen.accountField.command;
        screen.centerCommand = screen.primaryCommand;
        screen.leftCommand = screen.menuCommand;
    }
}

/*
 * Puts the login screen in state 3 and gives the account-field, primary and menu commands to its
 * right, left and extra keys.
 */
package unnamed;

final class EnterPhaseAction implements Action {

	EnterPhaseAction(LoginScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.screenState = 3;
		owner.rightCommand = owner.accountField.command;
		owner.leftCommand = owner.primaryCommand;
		owner.extraCommand = owner.menuCommand;
	}

	private LoginScreen owner;

}

/*
 * Puts the login screen in state 3 and gives the account-field, primary and menu commands to its
 * right, center and left keys.
 */
package unnamed;

final class EnterPhaseCopyAction implements Action {

	EnterPhaseCopyAction(LoginScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.screenState = 3;
		owner.rightCommand = owner.accountField.command;
		owner.centerCommand = owner.primaryCommand;
		owner.leftCommand = owner.menuCommand;
	}

	private LoginScreen owner;

}

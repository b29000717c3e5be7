package unnamed;

final class EnterPhaseAction implements Action {

	EnterPhaseAction(LoginScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.screenState = 3;
		owner.rightCommand = owner.accountField.command;
		owner.leftCommand = ((LoginScreen) (owner)).primaryCommand;
		owner.extraCommand = ((LoginScreen) (owner)).menuCommand;
	}

	private LoginScreen owner;

}

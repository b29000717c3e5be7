/*
 * Upgrade key handler. With no materials chosen it shows a prompt in the result panel; otherwise
 * it enters the confirmation state. Either way the soft keys are rebuilt to match the new state.
 */
package unnamed;

final class RequestUpgradeAction implements Action {

	private final UpgradeMenu owner;

	RequestUpgradeAction(UpgradeMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (UpgradeMenu.sumMaterialsOf(owner) == 0) {
			UpgradeMenu.getResultPanel(owner).show("Vui l\u00f2ng ch\u1ecdn \u0111\u00e1 tr\u01b0\u1edbc khi n\u00e2ng c\u1ea5p!");
			UpgradeMenu.setShowingResult(owner, true);
		}
		else {
			UpgradeMenu.setConfirming(owner, true);
		}
		owner.buildButtons();
	}

}

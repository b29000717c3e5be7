/*
 * Leaves the confirmation prompt. It clears confirming, hides the confirm panel and rebuilds the
 * menu's soft keys.
 */
package unnamed;

final class CancelUpgradeAction implements Action {

	private final UpgradeMenu owner;

	CancelUpgradeAction(UpgradeMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		UpgradeMenu.setConfirming(owner, false);
		UpgradeMenu.getConfirmPanel(owner).hide();
		owner.buildButtons();
	}

}

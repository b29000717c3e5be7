/*
 * OK key of the result message. It clears showingResult, hides the result panel and rebuilds the
 * soft keys.
 */
package unnamed;

final class DismissResultAction implements Action {

	private final UpgradeMenu owner;

	DismissResultAction(UpgradeMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		UpgradeMenu.setShowingResult(owner, false);
		UpgradeMenu.getResultPanel(owner).hide();
		owner.buildButtons();
	}

}

/*
 * OK key of the quantity prompt; it applies the picked quantity through confirmQuantity.
 */
package unnamed;

final class ConfirmUpgradeAction implements Action {

	private final UpgradeMenu owner;

	ConfirmUpgradeAction(UpgradeMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.confirmQuantity();
	}

}

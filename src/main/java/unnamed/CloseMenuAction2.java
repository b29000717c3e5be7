/*
 * Cancel key of the quantity prompt; it delegates to the owner menu's closeQuantity.
 */
package unnamed;

final class CloseMenuAction2 implements Action {

	private final UpgradeMenu owner;

	CloseMenuAction2(UpgradeMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.closeQuantity();
	}

}

/*
 * Select key of the item grid; it delegates to the menu's selectCurrent.
 */
package unnamed;

final class SelectItemAction4 implements Action {

	private final UpgradeMenu owner;

	SelectItemAction4(UpgradeMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.selectCurrent();
	}

}

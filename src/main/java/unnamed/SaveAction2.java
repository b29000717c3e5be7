/*
 * Buys the shop screen's selected item kind through the owner's shop, narrowing the chosen
 * quantity to a byte.
 */
package unnamed;

final class SaveAction2 implements Action {
	private AutoActionCommand owner;

	SaveAction2(AutoActionCommand owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.shop.buy(
				(byte) 0, ShopScreen3.selectedItem().kind,
				(byte) ShopScreen3.quantity);
	}
}

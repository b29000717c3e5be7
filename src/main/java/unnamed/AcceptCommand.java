/*
 * Buys the shop's selected item at the chosen quantity with payment kind 1, reaching the shop
 * through the owning command's shop field.
 */
package unnamed;

final class AcceptCommand implements Action {

    AcceptCommand(AutoActionCommand a0){
        command = a0;
    }
    @Override
    public final void run() {
        command.shop.buy((byte)1, ShopScreen3.selectedItem().kind, (byte)ShopScreen3.quantity);
    }

    private AutoActionCommand command;
}

/*
 * Runs the shop's main action in two stages, chosen by the shop's showPopup flag. With no popup
 * open, item kinds 36 and 37 first get a confirm dialog. Unless the item is flagged, it then opens
 * the quantity popup, or shows a limit message when 99 are already owned. With the popup open, it
 * buys the item.
 */
package unnamed;

final class AutoActionCommand implements Action {

    AutoActionCommand(ShopScreen3 a0){
        shop = a0;
    }
    @Override
    public final void run() {
        if(!shop.showPopup && (ShopScreen3.selectedItem().kind == 36 || ShopScreen3.selectedItem().kind == 37))
            selnoVo.MainCanvas.showChoice(Strings.specialItemConfirm(), new ConfirmPurchaseAction(this), new CancelPurchaseAction(this));
        if(!shop.showPopup)
        {
            if(!shop.showPopup && !ShopScreen3.selectedItem().isFlagged)
            {
                ShopScreen3.selectedItem();
                // The quantity starts at one step (color), capped so owned plus bought stays at
                // most 99. Example: owned 98 with step 2 gives 1.
                if(ShopScreen3.selectedItem().owned < 99)
                {
                    shop.showPopup = true;
                    if(99 - ShopScreen3.selectedItem().owned < ShopScreen3.selectedItem().color)
                        ShopScreen3.quantity = 99 - ShopScreen3.selectedItem().owned;
                    else
                        ShopScreen3.quantity = ShopScreen3.selectedItem().color;
                } else
                {
                    selnoVo.MainCanvas.showMessage(Strings.itemLimitMessage());
                }
            }
        } else
        if(ShopScreen3.selectedItem().xuPrice != -1 && ShopScreen3.selectedItem().luongPrice != -1)
        {
            // Both prices exist, so the player picks from a list whose second entry buys with
            // payment kind 1. With only one price that is not -1, the purchase goes straight
            // through: kind 0 for xuPrice, kind 1 for luongPrice.
            java.util.Vector v = new java.util.Vector();
            v.addElement(new Command2(Strings.payLabel(), new SaveAction2(this)));
            v.addElement(new Command2(Strings.altPayLabel(), new AcceptCommand(this)));
            selnoVo.MainCanvas.scrollList.show(v, 2);
        } else
        if(ShopScreen3.selectedItem().xuPrice != -1)
            shop.buy((byte)0, ShopScreen3.selectedItem().kind, (byte)ShopScreen3.quantity);
        else
        if(ShopScreen3.selectedItem().luongPrice != -1)
            shop.buy((byte)1, ShopScreen3.selectedItem().kind, (byte)ShopScreen3.quantity);
    }

    /**
     * AcceptCommand reads this field to reach the shop it buys from.
     */
    final ShopScreen3 shop;
}

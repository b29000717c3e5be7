package unnamed;

final class AutoActionCommand implements Action {

    AutoActionCommand(ShopScreen3 a0){
        shop = a0;
    }
    @Override
    public final void run() {
        // Items 36 and 37 ask for confirmation first, and the flow below still runs in the same
        // call.
        if(!shop.showPopup && (ShopScreen3.selectedItem().id == 36 || ShopScreen3.selectedItem().id == 37))
            selnoVo.MainCanvas.showChoice(Strings.specialItemConfirm(), new ConfirmPurchaseAction(this), new CancelPurchaseAction(this));
        // The first press opens the quantity popup; a press while the popup shows pays.
        if(!shop.showPopup)
        {
            if(!shop.showPopup && !ShopScreen3.selectedItem().singlePurchase)
            {
                ShopScreen3.selectedItem();
                // Quantity is capped so owned plus bought stays at most 99, and also by
                // maxQuantity. Example: owned 95 and max 10 give 4.
                if(ShopScreen3.selectedItem().ownedCount < 99)
                {
                    shop.showPopup = true;
                    if(99 - ShopScreen3.selectedItem().ownedCount < ShopScreen3.selectedItem().maxQuantity)
                        ShopScreen3.quantity = 99 - ShopScreen3.selectedItem().ownedCount;
                    else
                        ShopScreen3.quantity = ShopScreen3.selectedItem().maxQuantity;
                } else
                {
                    selnoVo.MainCanvas.showMessage(Strings.itemLimitMessage());
                }
            }
        } else
        if(ShopScreen3.selectedItem().price != -1 && ShopScreen3.selectedItem().altPrice != -1)
        {
            java.util.Vector v = new java.util.Vector();
            v.addElement(new Command2(Strings.payLabel(), new SaveAction2(this)));
            v.addElement(new Command2(Strings.altPayLabel(), new AcceptCommand(this)));
            selnoVo.MainCanvas.scrollList.show(v, 2);
        } else
        if(ShopScreen3.selectedItem().price != -1)
            shop.buy((byte)0, ShopScreen3.selectedItem().id, (byte)ShopScreen3.quantity);
        else
        if(ShopScreen3.selectedItem().altPrice != -1)
            shop.buy((byte)1, ShopScreen3.selectedItem().id, (byte)ShopScreen3.quantity);
    }

    final ShopScreen3 shop;
}

/*
 * When the shop shows no dialog this only sets transitioning; otherwise it closes the dialog,
 * clears the selected item's badgeCount and puts secondaryCommand on the left key.
 */
package unnamed;

final class ToggleAction2 implements Action {
    private ShopScreen2 shop;

    ToggleAction2(final ShopScreen2 shop) {
        this.shop = shop;
    }

    @Override
    public final void run() {
        if(!this.shop.showingDialog) {
            this.shop.transitioning = true;
        }
        else {
            this.shop.showingDialog = false;
            this.shop.getSelectedItem().badgeCount = 0;
            this.shop.leftKey = this.shop.secondaryCommand;
        }
    }
}

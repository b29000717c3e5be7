/*
 * Builds the item menu for an InventoryScreen and shows it through MainCanvas.scrollList. The
 * screen's actionCommand and a use command always appear; two more commands appear only when an
 * item is selected and is not in iconMode.
 */
package unnamed;

import selnoVo.MainCanvas;

import java.util.Vector;

final class ItemMenuAction implements Action {
    final InventoryScreen screen;

    ItemMenuAction(InventoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        items.addElement(this.screen.actionCommand);
        items.addElement(new Command2(Strings.getUseText(), new OpenItemAction2(this)));
        Gear item = this.screen.getSelectedItem();
        if (item != null && !item.iconMode) {
            items.addElement(new Command2("Đục lỗ", new SelectItemAction3(this)));
            items.addElement(new Command2("Nâng cấp", new SessionSync(this.screen)));
        }
        MainCanvas.scrollList.showList(items, 0);
    }
}

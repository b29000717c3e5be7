package unnamed;

import java.util.Vector;

import selnoVo.MainCanvas;

/**
 * "Menu" of the clan detail (ItemListScreen mode 1): the member list or a contribution.
 */
final class OpenItemMenuAction implements Action {
    private final ItemListScreen screen;

    OpenItemMenuAction(ItemListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        items.addElement(new Command2("Th\u00e0nh vi\u00ean", new ConfirmDetailAction(this.screen)));
        items.addElement(new Command2("\u0110\u00f3ng g\u00f3p", new OpenShopCommand()));
        MainCanvas.scrollList.show(items, 0);
    }
}

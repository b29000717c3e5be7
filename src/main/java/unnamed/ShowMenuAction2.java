package unnamed;

import java.util.Vector;

import selnoVo.MainCanvas;

/**
 * "Menu" of the inbox: view the sender, remove the selected message, clear the list, or close it.
 */
final class ShowMenuAction2 implements Action {
    final ListMenuScreen screen;

    ShowMenuAction2(ListMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        items.addElement(new Command2("Xem ng\u01b0\u1eddi g\u1eedi", new ConfirmSelectionAction(this)));
        items.addElement(new Command2("X\u00f3a", new RemoveItemAction(this)));
        items.addElement(new Command2("X\u00f3a h\u1ebft", new ClearListAction2(this)));
        items.addElement(new Command2(Strings.closeLabel(), new CloseListAction(this.screen)));
        MainCanvas.scrollList.show(items, 0);
    }
}

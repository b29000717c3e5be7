/*
 * Pops up a use/back list for the owning item list screen; both entries get this action, through
 * which use reads the screen's sort order.
 */
package unnamed;

import selnoVo.MainCanvas;

import java.util.Vector;

/** Hiển thị tùy chọn cho item. */
final class OpenSubmenuAction implements Action {
    final ItemListScreen owner;
    OpenSubmenuAction(ItemListScreen owner) { this.owner = owner; }
    @Override
    public final void run() {
        Vector options = new Vector();
        options.addElement(new Command2(Strings.useLabel(), new OpenItemAction(this)));
        options.addElement(new Command2(Strings.backLabel(), new SubmenuBackAction(this)));
        MainCanvas.scrollList.open(options, 0);
    }
}

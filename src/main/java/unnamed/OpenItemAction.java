/*
 * Use choice of the item submenu: logs the owning list screen's sort order, then shows the item
 * message.
 */
package unnamed;

import selnoVo.MainCanvas;

final class OpenItemAction implements Action {
    private OpenSubmenuAction owner;
    OpenItemAction(OpenSubmenuAction owner) { this.owner = owner; }
    @Override
    public final void run() {
        Analytics.getInstance().logItem(owner.owner.sortOrder);
        MainCanvas.showMessage(Strings.itemMessage());
    }
}

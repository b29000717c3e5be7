/*
 * Sends a select request with the chosen entry's playerId as server id, then shows the connecting
 * message through showCancel.
 */
package unnamed;

import selnoVo.MainCanvas;

/** Gửi yêu cầu cho mục đang chọn. */
final class SelectServerAction implements Action {
    private ItemListScreen5 owner;
    SelectServerAction(ItemListScreen5 owner) { this.owner = owner; }
    @Override
    public final void run() {
        // selectedIndex must be in range.
        int serverId = ((MonsterData) owner.items.elementAt(owner.selectedIndex)).playerId;
        Analytics.getInstance().selectServer(serverId);
        MainCanvas.showCancel(Strings.connectingMessage());
    }
}

package unnamed;

import selnoVo.MainCanvas;

/**
 * Opens the selected room of the room list: asks for its boards, which arrive as
 * ItemListScreen3's list. Header rows (kind -1) are not rooms and open nothing.
 */
final class ListPrimaryAction implements Action {
    private final ListScreen screen;

    ListPrimaryAction(ListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ItemReward item = (ItemReward) this.screen.items.elementAt(this.screen.selectedIndex);
        if (item.kind == -1) {
            return;
        }
        MainCanvas.showNotice(Strings.waitingText());
        Analytics.getInstance().requestLevel(item.kind);
    }
}

/*
 * Opens the shared text dialog to rename the selected record, labelled with its name;
 * SaveNameAction receives this object to reach the owner's screen.
 */
package unnamed;

import selnoVo.MainCanvas;

/** Mở hộp nhập liệu cho mục đang chọn. */
final class OpenLevelAction implements Action {
    final ShowItemAction owner;
    OpenLevelAction(ShowItemAction owner) { this.owner = owner; }
    @Override
    public final void run() {
        // A selection outside the list, such as -1, does nothing.
        if (owner.screen.selectedIndex >= 0 && owner.screen.selectedIndex < owner.screen.items.size()) {
            // While shakeTimer is positive, the rename is refused with a message.
            if (MainCanvas.shakeTimer > 0) {
                MainCanvas.showMessage(Strings.blockedMessage());
                return;
            }
            DataRecord file = (DataRecord) owner.screen.items.elementAt(owner.screen.selectedIndex);
            MainCanvas.dialogs.showDialog(
                    Strings.renamePrefix() + file.name + ":",
                    new SaveNameAction(this),
                    new CloseAction2(),
                    0);
            MainCanvas.currentDialog = MainCanvas.dialogs;
        }
    }
}

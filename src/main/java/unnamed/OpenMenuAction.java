/*
 * Opens the shared text dialog with the menu label; OK runs MenuInputOkAction, which gets this
 * object and through it the ShowMenuCommand owner.
 */
package unnamed;

import selnoVo.MainCanvas;

/** Mở hộp nhập liệu. */
final class OpenMenuAction implements Action {
    final ShowMenuCommand owner;
    OpenMenuAction(ShowMenuCommand owner) { this.owner = owner; }
    @Override
    public final void run() {
        MainCanvas.dialogs.showDialog(
                Strings.openMenuLabel(),
                new MenuInputOkAction(this),
                new CloseDialogAction(),
                1);
        MainCanvas.currentDialog = MainCanvas.dialogs;
    }
}

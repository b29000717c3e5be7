/*
 * Opens the input dialog to prompt about the player in the menu's selected row, unless the index
 * is out of range or the canvas is busy.
 */
package unnamed;

import selnoVo.MainCanvas;

final class OpenDialogAction2
  implements Action
{

  final ItemListScreen5 menu;

  OpenDialogAction2(ItemListScreen5 menu) {
    this.menu = menu;
  }

  @Override
  public final void run() {
    // A selection of -1, or any selection in an empty list, does nothing.
    if (this.menu.selectedIndex < 0 || this.menu.selectedIndex >= this.menu.items.size()) {
      return;
    }
    // While shakeTimer runs, the busy message is shown instead of the dialog.
    if (MainCanvas.shakeTimer > 0) {
      MainCanvas.showMessage(Strings.busyText());
      return;
    }
    MonsterData playerData = (MonsterData) this.menu.items.elementAt(this.menu.selectedIndex);
    // PromptConfirmAction gets this action so it can reach the menu. RefreshAction3 only clears
    // the dialog.
    MainCanvas.inputDialog.open(Strings.promptPrefix() + playerData.playerName + ":", new PromptConfirmAction(this),
         new RefreshAction3(), 0);
    MainCanvas.currentDialog = MainCanvas.inputDialog;
  }
}

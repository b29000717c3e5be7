/*
 * Sends a join request with the screen's level, the item's kind and the dialog text, then shows a
 * cancellable wait.
 */
package unnamed;

import selnoVo.MainCanvas;

final class SelectItemAction
  implements Action
{
  private ItemListScreen3 screen;
  private final ItemInfo item;

  SelectItemAction(ItemListScreen3 screen, ItemInfo item) {
      this.screen = screen;
    this.item = item;
  }

  @Override
  public final void run() {
      // The dialog text is read when the action runs, not when it is built.
      Analytics.getInstance().joinEntry(this.screen.level, this.item.kind, MainCanvas.inputDialog.textField.getText());
    MainCanvas.showCancel(Strings.waitingText());
  }
}

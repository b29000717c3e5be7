package unnamed;

import selnoVo.MainCanvas;

final class RemoveItemAction
  implements Action
{
    private ShowMenuAction2 owner;

    RemoveItemAction(ShowMenuAction2 owner) {
        this.owner = owner;
    }

  @Override
  public final void run() {
    // Removes only a valid index. maxScroll assumes 40 px rows and 100 px reserved, e.g. 5 items
    // on 320 px gives -20.
    if (this.owner.screen.selectedIndex >= 0 && this.owner.screen.selectedIndex < this.owner.screen.items.size()) {
        this.owner.screen.items.removeElementAt(this.owner.screen.selectedIndex);
    }
    // The selection stays on a row: after the last one is removed, on the row before it.
    this.owner.screen.selectedIndex = Math.max(0, Math.min(this.owner.screen.selectedIndex, this.owner.screen.items.size() - 1));
    this.owner.screen.maxScroll = this.owner.screen.items.size() * 40 - (MainCanvas.screenHeight - 100);
  }
}

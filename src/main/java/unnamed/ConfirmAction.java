/*
 * Requests the room selected in the item list by its id, shows a waiting message and marks the
 * list as loaded.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ConfirmAction
  implements Action
{
  private ItemListScreen screen;

  ConfirmAction(ItemListScreen screen) {
      this.screen = screen;
  }

  @Override
  public final void run() {
      // selectedIndex must lie inside items, because elementAt throws otherwise.
      RoomInfo roomInfo = (RoomInfo) this.screen.items.elementAt(this.screen.selectedIndex);
      Analytics.getInstance().requestById(roomInfo.id);
    MainCanvas.showMessage(Strings.waitingText());
    ItemListScreen.loaded = true;
  }
}

/*
 * Requests the given player's data by id. If the player is active, a warning is shown instead.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ShowDetailAction
  implements Action
{
  private final MonsterData item;

  ShowDetailAction(MonsterData item) {
      this.item = item;
  }

  @Override
  public final void run() {
    if (item.isActive) {
      MainCanvas.showMessage(Strings.activeWarning());
      return;
    }
    Analytics.getInstance().requestById(this.item.playerId);
  }
}

/*
 * Logs removal of the held player's id and shows a cancel prompt: the kick prefix, a space, then
 * the player's name.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ShowInfoAction implements Action {
   private final MonsterData info;

   ShowInfoAction(MonsterData info) {
      this.info = info;
   }

   @Override
   public final void run() {
      Analytics.getInstance().logRemove(this.info.playerId);
      MainCanvas.showCancel(new StringBuffer().append(Strings.kickPrefix()).append(" ").append(this.info.playerName).toString());
   }
}

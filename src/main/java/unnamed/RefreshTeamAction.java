/*
 * Sends this monster's playerId to Analytics as a player action, then shows the wait message
 * through MainCanvas.showCancel.
 */
package unnamed;

import selnoVo.MainCanvas;

final class RefreshTeamAction implements Action {
    private final MonsterData monster;

    RefreshTeamAction(MonsterData data) {
        this.monster = data;
    }

    @Override
    public final void run() {
        Analytics.getInstance().sendPlayerAction(this.monster.playerId);
        MainCanvas.showCancel(Strings.waitMessage());
    }
}

/*
 * Builds a scroll list of the other players from images.players. It skips the local player's own
 * entry and any entry whose playerId is -1, and gives each remaining player a command named after
 * them that runs ShowInfoAction for that entry.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

final class ListPlayersAction implements Action {
    private Images images;

    ListPlayersAction(Images images) {
        this.images = images;
    }

    @Override
    public final void run() {
        Vector result = new Vector();
        
        for (int index = 0; index < this.images.players.size(); index++) {
            MonsterData monster = (MonsterData) this.images.players.elementAt(index);
            if (monster.playerId != TerrainMidlet.myInfo.playerId && monster.playerId != -1) {
                result.addElement(new Command2(monster.playerName, new ShowInfoAction(monster)));
            }
        }

        MainCanvas.scrollList.show(result, 0);
    }
}

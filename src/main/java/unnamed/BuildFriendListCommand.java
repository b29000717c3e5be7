/*
 * Builds a scroll list of the other players in the menu's Images player list. Each entry is
 * labeled with the player's name and runs RefreshTeamAction for that player.
 */
package unnamed;

import selnoVo.TerrainMidlet;

final class BuildFriendListCommand implements Action {

    BuildFriendListCommand(MenuAction a0){
        menu = a0;
    }
    @Override
    public final void run() {
        Images im = menu.images;
        java.util.Vector v = new java.util.Vector();
        for(int i = 0; i < im.players.size(); i++)
        {
            MonsterData sp = (MonsterData)im.players.elementAt(i);
            // Skips the local player's own id and entries whose id is -1.
            if(sp.playerId != TerrainMidlet.myInfo.playerId && sp.playerId != -1)
                v.addElement(new Command2(sp.playerName, new RefreshTeamAction(sp)));
        }

        selnoVo.MainCanvas.scrollList.show(v, 0);
    }

    private MenuAction menu;
}

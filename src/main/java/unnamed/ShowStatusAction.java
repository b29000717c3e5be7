package unnamed;

import selnoVo.MainCanvas;

/**
 * Battle menu entry "status", offered on the local turn while the server allows it: shows the
 * local unit's name and HP once.
 */
final class ShowStatusAction implements Action {
    @Override
    public final void run() {
        BattleUnit unit = PlayerRoster.players[BattleCanvas.localPlayerIndex];
        unit.statusShown = true;
        MainCanvas.showMessage(new StringBuffer().append(unit.displayName).append(": ").append(unit.hp).append(" HP").toString());
    }
}

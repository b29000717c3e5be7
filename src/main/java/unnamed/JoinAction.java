/*
 * Handles a join press from the seat list: when blocked it shows a waiting message; otherwise it
 * logs the join and enters the item list screen, or the menu screen while ItemListScreen3.items is
 * null.
 */
package unnamed;

import selnoVo.MainCanvas;

final class JoinAction implements Action {
    private Images owner;
    JoinAction(Images owner) { this.owner = owner; }
    @Override
    public final void run() {
        MonsterData selected = (MonsterData) owner.players.elementAt(Images.getMyIndex(owner));
        // Blocked only when the local player's seat is active and its playerId differs from
        // getSelectedPlayerId.
        if (selected.isActive && selected.playerId != Images.getSelectedPlayerId(owner)) {
            MainCanvas.showMessage(Strings.waitingForOthers());
        } else {
            Analytics.getInstance().logJoin();
            if (ItemListScreen3.items == null) {
                MenuScreen.instance.onEnter();
            } else {
                ItemListScreen3.instance.onEnter();
            }
        }
    }
}

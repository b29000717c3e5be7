package unnamed;

/**
 * Battle menu entry, offered on the local turn: opens the item grid of the local unit.
 */
final class RetryConnectAction implements Action {
    private final BattleCanvas owner;

    RetryConnectAction(BattleCanvas owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BattleCanvas.openMenu(this.owner);
    }
}

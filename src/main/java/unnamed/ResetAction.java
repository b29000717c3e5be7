package unnamed;

/**
 * Clears the turn index and the play flag, reports state 1, then returns to the menu.
 */
final class ResetAction implements Action {
    @Override
    public final void run() {
        BattleCanvas.turnIndex = 0;
        BattleCanvas.isPlaying = false;
        Analytics.getInstance().sendState((byte) 1);
        MenuScreen.instance.onEnter();
    }
}

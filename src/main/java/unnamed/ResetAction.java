package unnamed;

/**
 * Ends the tutorial: its step is reset and its flag cleared, state 1 is reported, then the menu
 * returns.
 */
final class ResetAction implements Action {
    @Override
    public final void run() {
        BattleCanvas.objectiveStep = 0;
        BattleCanvas.isSpectator = false;
        Analytics.getInstance().sendState((byte) 1);
        MenuScreen.instance.onEnter();
    }
}

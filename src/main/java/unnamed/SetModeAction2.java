package unnamed;

final class SetModeAction2 implements Action {
    /**
     * Only moves the tutorial on to step 2.
     */
    @Override
    public final void run() { BattleCanvas.objectiveStep = 2; }
}

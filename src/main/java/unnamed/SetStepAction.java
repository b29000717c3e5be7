package unnamed;

/**
 * Moves the tutorial on to step 1 (walking) once its first prompt is closed.
 */
final class SetStepAction implements Action {
    @Override
    public final void run() {
        BattleCanvas.objectiveStep = 1;
    }
}

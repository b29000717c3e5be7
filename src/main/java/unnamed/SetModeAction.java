package unnamed;

/**
 * Moves the tutorial on to step 3 when run.
 */
final class SetModeAction implements Action {
   @Override
   public final void run() {
      BattleCanvas.objectiveStep = 3;
   }
}

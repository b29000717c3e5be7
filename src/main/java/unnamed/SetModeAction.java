package unnamed;

/**
 * Switches BattleCanvas to state 3 when run.
 */
final class SetModeAction implements Action {
   @Override
   public final void run() {
      BattleCanvas.state = 3;
   }
}

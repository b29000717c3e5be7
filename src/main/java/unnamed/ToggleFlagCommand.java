/*
 * Flips BattleCanvas.started on each run, so two runs restore the original value.
 */
package unnamed;

final class ToggleFlagCommand implements Action {

    ToggleFlagCommand(){
    }
    @Override
    public final void run() {
        BattleCanvas.started = !BattleCanvas.started;
    }
}

/*
 * Sets BattleCanvas.mode to 1; running it again changes nothing.
 */
package unnamed;

final class SetFlagCommand implements Action {

    SetFlagCommand(){
    }
    @Override
    public final void run() {
        BattleCanvas.mode = 1;
    }
}

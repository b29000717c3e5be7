package unnamed;

final class SetModeAction2 implements Action {
    /**
     * Only writes the shared BattleCanvas.state field.
     */
    @Override
    public final void run() { BattleCanvas.state = 2; }
}

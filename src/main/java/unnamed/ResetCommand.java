package unnamed;

final class ResetCommand implements Action {

    ResetCommand(GameContext a0){
        context = a0;
    }
    @Override
    public final void execute() {
        // Clears the dialog first, then clears the context's selection.
        selnoVo.ScreenManager.clearDialog();
        context.clearSelection();
    }

    private GameContext context;
}

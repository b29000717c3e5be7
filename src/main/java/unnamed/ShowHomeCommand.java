package unnamed;

final class ShowHomeCommand implements Action {

    ShowHomeCommand() {
    }
    
    @Override
    public final void execute() {
        // Only clears the dialog; no other state changes here.
        selnoVo.ScreenManager.clearDialog();
    }
}

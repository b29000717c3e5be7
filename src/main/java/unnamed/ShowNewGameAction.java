package unnamed;

import selnoVo.MainCanvas;

/**
 * Shows the confirm message; any further step runs only through ConfirmAction.
 */
final class ShowNewGameAction implements Action {
    @Override
    public final void run() {
        MainCanvas.showMessageWithAction(Strings.confirmMessage(), new ConfirmAction());
    }
}

package unnamed;

import selnoVo.MainCanvas;

/**
 * Shows the confirm message, the last page of this tutorial prompt; OK only closes it.
 */
final class ShowNewGameAction implements Action {
    @Override
    public final void run() {
        MainCanvas.showMessageWithAction(Strings.confirmMessage(), new NoOpCommand2());
    }
}

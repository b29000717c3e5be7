package unnamed;

import selnoVo.MainCanvas;

/**
 * Shows the last page of this tutorial prompt, the task; OK moves the tutorial on to step 2.
 */
final class ShowNewGameAction implements Action {
    @Override
    public final void run() {
        MainCanvas.showMessageWithAction(Strings.trainingShootText(), new SetModeAction2());
    }
}

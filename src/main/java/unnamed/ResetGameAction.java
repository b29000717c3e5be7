package unnamed;

import selnoVo.MainCanvas;

/**
 * Confirmed leave from the battle menu (MenuAction2): asks the server to take the player out of
 * the room and waits for its answer.
 */
final class ResetGameAction implements Action {
    @Override
    public final void run() {
        Analytics.getInstance().requestExit();
        MainCanvas.showCancel(Strings.waitingText());
    }
}

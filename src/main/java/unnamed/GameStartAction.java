package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/**
 * Start command of the waiting room (the host, or everyone in mode 7): sends the chosen items and
 * a confirm, which for the host asks the server to start the battle. As with getting ready, the
 * player needs at least the room's bet.
 */
final class GameStartAction implements Action {
    private final Images screen;

    GameStartAction(Images screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (TerrainMidlet.myInfo.xu < Images.getPrizeValue(this.screen)) {
            MainCanvas.showMessage(Strings.requirementMessage());
            return;
        }
        MainCanvas.showCancel(Strings.waitingMessage());
        Analytics.getInstance().sendSelection(this.screen.slotTypes);
        Analytics.getInstance().sendConfirm(true);
    }
}

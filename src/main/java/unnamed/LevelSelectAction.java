/*
 * Shows a confirmation with the confirm question, handing it a UseItemAction built around this
 * action and its screen.
 */
package unnamed;

import selnoVo.MainCanvas;

final class LevelSelectAction implements Action {
    final LevelListScreen screen;

    LevelSelectAction(final LevelListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        MainCanvas.showConfirm(Strings.getConfirmQuestion(), new UseItemAction(this));
    }
}

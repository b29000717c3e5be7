package unnamed;

import selnoVo.MainCanvas;

/**
 * Asks for the first page of the shown clan's members (OpenDetailAction); they arrive as
 * ItemListScreen5 mode 5.
 */
final class ConfirmDetailAction implements Action {
    final ItemListScreen screen;

    ConfirmDetailAction(ItemListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        new OpenDetailAction(this).run();
        MainCanvas.showCancel(Strings.waitingText());
    }
}

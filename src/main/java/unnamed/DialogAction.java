/*
 * Shows a choice with the confirm question, passing ResetLevelsAction and ExitAction, in that
 * order, both built around the stored allocator.
 */
package unnamed;

import selnoVo.MainCanvas;

final class DialogAction implements Action {
    private PointAllocator allocator;

    DialogAction(final PointAllocator allocator) {
        this.allocator = allocator;
    }

    @Override
    public final void run() {
        MainCanvas.showChoice(Strings.getConfirmQuestion(), new ResetLevelsAction(this.allocator), new ExitAction(this.allocator));
    }
}

/*
 * Calls restorePoints on its PointAllocator, then closes the current dialog through
 * MainCanvas.clearDialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ExitAction implements Action {
    private PointAllocator allocator;

    ExitAction(PointAllocator screen) {
        this.allocator = screen;
    }

    @Override
    public final void run() {
        this.allocator.restorePoints();
        MainCanvas.clearDialog();
    }
}

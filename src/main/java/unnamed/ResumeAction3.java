package unnamed;

import selnoVo.MainCanvas;

/**
 * Close of the stat points: restores the points not sent, deactivates the shared scroll list and
 * slides the panel out to its parent.
 */
final class ResumeAction3 implements Action {

    private PointAllocator allocator;

    ResumeAction3(PointAllocator allocator) {
        this.allocator = allocator;
    }

    @Override
    public final void run() {
        this.allocator.restorePoints();
        MainCanvas.scrollList.visible = false;
        this.allocator.transitioning = true;
    }
}

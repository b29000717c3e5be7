package unnamed;

import selnoVo.MainCanvas;

/**
 * Restores the allocator's points and deactivates the shared scroll list.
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
    }
}

/*
 * Restores the allocator's points, zeroes canLower entries 0 to 4 and sets needsRedraw, in that
 * order.
 */
package unnamed;

final class ResetAction5 implements Action {
    private PointAllocator allocator;

    ResetAction5(final PointAllocator allocator) {
        this.allocator = allocator;
    }

    @Override
    public final void run() {
        this.allocator.restorePoints();

        for(int i = 0; i < 5; ++i) {
            this.allocator.canLower[i] = 0;
        }

        this.allocator.needsRedraw = true;
    }
}

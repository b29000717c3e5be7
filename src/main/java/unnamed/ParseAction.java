/*
 * Parses the input box text as an integer and passes it with the stored index and tag to
 * allocator.setLevel.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ParseAction implements Action {
    private final int index;
    private final short tag;
    private final PointAllocator allocator;

    ParseAction(final PointAllocator allocator, final int index, final short tag) {
        this.index = index;
        this.tag = tag;
        this.allocator = allocator;
    }

    @Override
    public final void run() {
        int value = 0;

        try {
            // Empty or non-numeric text such as "12a" throws, leaving value 0, which is still
            // passed on.
            value = Integer.parseInt(MainCanvas.inputBox.textField.getText());
        }
        catch(Exception ignored) {
        }

        this.allocator.setLevel(this.index, value, this.tag);
    }
}

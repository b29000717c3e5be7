/*
 * Cursor painter for the slot grid that draws the screen's spinner at spacing 18, ignoring
 * cellSize.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SpinnerPainter implements Painter {

    private final HoleScreen screen;

    SpinnerPainter(HoleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void paint(Graphics g, int centerX, int centerY, int cellSize) {
        HoleScreen.drawSpinner(this.screen, g, centerX, centerY, 18);
    }
}

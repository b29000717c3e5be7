package unnamed;

import javax.microedition.lcdui.Graphics;

/** Draws the cursor of an ItemGrid on the cell centred at (centerX, centerY). */
public interface Painter {
    void paint(Graphics g, int centerX, int centerY, int cellSize);
}

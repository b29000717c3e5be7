package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

/**
 * Grid of battle-item icons, columns wide and rows high, scrolling by rows when there are more
 * items; the arrows or a tap move the selection. selectedIndex is the index of the selected item.
 */
public final class Popup {
    public int selectedIndex;
    /** Width of the grid. */
    public int width;
    private final int[] kinds;
    private final int columns;
    private final int rows;
    private final int cellSize;
    /** Scroll of the grid in pixels, easing toward the selected row. */
    private int scrollY;
    /** Where the grid was last painted, for taps. */
    private int gridX, gridY;

    public Popup(int[] kinds, int columns, int rows) {
        this.kinds = kinds;
        this.columns = columns;
        this.rows = rows;
        cellSize = MainCanvas.hasPointerEvents ? 40 : 22;
        width = columns * cellSize;
    }

    /** Draws the visible rows with their icons and counts at (x, y); a count of 100 shows none. */
    public void paint(int x, int y, Graphics g, int[] counts) {
        gridX = x;
        gridY = y;
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.setClip(x, y, width, rows * cellSize);
        for (int i = 0; i < kinds.length; i++) {
            int cx = x + i % columns * cellSize;
            int cy = y + i / columns * cellSize - scrollY;
            if (i == selectedIndex) {
                g.setColor(MainCanvas.frameCount % 5 > 2 ? 0xFFFF00 : 0xFF0000);
                g.fillRect(cx, cy, cellSize, cellSize);
            }
            int iconX = cx + (cellSize - 16) / 2;
            int iconY = cy + (cellSize - 16) / 2;
            ItemSprites.drawItemStatic(g, kinds[i], iconX, iconY);
            if (counts != null && i < counts.length && counts[i] != 100) {
                Fonts.small.drawString(g, String.valueOf(counts[i]), iconX + 12, iconY + 10, 0);
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /** Moves the selection with the arrow keys, which it consumes, or to a tapped cell. */
    public void handleInput() {
        int last = kinds.length - 1;
        if (MainCanvas.keysPressed[4]) {
            MainCanvas.keysPressed[4] = false;
            selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : last;
        }
        if (MainCanvas.keysPressed[6]) {
            MainCanvas.keysPressed[6] = false;
            selectedIndex = selectedIndex < last ? selectedIndex + 1 : 0;
        }
        if (MainCanvas.keysPressed[2]) {
            MainCanvas.keysPressed[2] = false;
            selectedIndex = Math.max(0, selectedIndex - columns);
        }
        if (MainCanvas.keysPressed[8]) {
            MainCanvas.keysPressed[8] = false;
            selectedIndex = Math.min(last, selectedIndex + columns);
        }
        if (MainCanvas.pointerUp && MainCanvas.isPointerInRect(gridX, gridY, width - 1, rows * cellSize - 1)) {
            int index = (MainCanvas.pointerY - gridY + scrollY) / cellSize * columns + (MainCanvas.pointerX - gridX) / cellSize;
            if (index <= last) {
                selectedIndex = index;
            }
        }
    }

    /** Another name of handleInput. */
    public void update() {
        handleInput();
    }

    /** Scrolls the rows half way toward keeping the selected row in view. */
    public void tick() {
        int row = selectedIndex / columns;
        int target = scrollY;
        if (row * cellSize < scrollY) {
            target = row * cellSize;
        } else if ((row + 1) * cellSize > scrollY + rows * cellSize) {
            target = (row + 1 - rows) * cellSize;
        }
        int step = (target - scrollY) / 2;
        scrollY = step == 0 ? target : scrollY + step;
    }
}

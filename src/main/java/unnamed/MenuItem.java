package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MenuItem {

    public abstract void paint(Graphics g, int centerX, int y);

    /** Update value based on key delta (-1 = left, 1 = right). Returns true if value changed. */
    public abstract boolean adjust(int delta);

    /** Activate (fire) this item */
    public abstract void activate();

    /** Check if tapped at (x,y) within bounds */
    public boolean isInside(int tapX, int tapY, int centerX, int y) {
        return tapX >= centerX - 50 && tapX <= centerX + 150
                && tapY >= y && tapY < y + 35;
    }

    /** Item label */
    protected String label;

    public MenuItem(String label) {
        this.label = label;
    }

}

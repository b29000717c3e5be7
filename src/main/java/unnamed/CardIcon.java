package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a small card icon with its card image and a colored border.
 * Used in collection rows.
 *
 * Owned cards get a green background and border, others a red one.
 * A cross is drawn when no card image is found.
 */
public final class CardIcon {

    /**
     * Looked up once per icon. The collection list builds new icons every frame.
     */
    private Gear icon;
    private boolean skllData;

    public CardIcon(short xPos, boolean flag, byte tileIdx) {
        this.skllData = flag;
        this.icon = ItemSet.findItem((byte) 0, (byte) 1, xPos);
    }

    public final void draw(Graphics g, int x, int y) {
        // Background
        int bgColor;
        int borderColor;
        if (skllData) {
            bgColor = 0x90EE90;
            borderColor = 0x32CD32;
        } else {
            bgColor = 0xFF9999;
            borderColor = 0xCC0000;
        }

        g.setColor(bgColor);
        g.fillRoundRect(x, y, 20, 20, 3, 3);
        g.setColor(borderColor);
        // Drawn at 19 so the border stays inside the 20 px square.
        g.drawRoundRect(x, y, 19, 19, 3, 3);

        if (icon != null) {
            icon.drawIcon(g, x + 2, y + 2);
        } else {
            // No card image: draw a cross
            g.setColor(0x666666);
            // The cross spans 4..15, inside the border.
            g.drawLine(x + 4, y + 4, x + 15, y + 15);
            g.drawLine(x + 15, y + 4, x + 4, y + 15);
        }
    }
}

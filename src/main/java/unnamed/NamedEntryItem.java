/*
 * Draws a toggle entry as its label plus a colon, with the on or off label centered 16 pixels
 * below.
 */
package unnamed;

import selnoVo.MainCanvas;

import javax.microedition.lcdui.Graphics;

public abstract class NamedEntryItem extends ToggleOption {

    public NamedEntryItem(String text, boolean enabled) {
        super(text, enabled);
    }

    @Override
    public final void paint(Graphics g, int x, int y) {
        Fonts.bodyFont.drawString(g, label + ":", x, y, 0);
        Fonts.bodyFont.drawString(g, (on ? Strings.labelOn() : Strings.labelOff()), MainCanvas.centerX, y + 16, 2);
    }
}

/*
 * A menu item holding an on or off flag, drawn as its label with the on or off text centred below.
 * A hit inside its area flips the flag and then calls activate.
 */
package unnamed;

import selnoVo.MainCanvas;

import javax.microedition.lcdui.Graphics;

public abstract class ToggleOption extends MenuItem {
    protected boolean on;

    public ToggleOption(String label, boolean initialState) {
        super(label);
        on = initialState;
    }

    @Override
    public void paint(Graphics g, int x, int y) {
        Fonts.labelFont.drawText(g, label + ":", x, y, 0);
        Fonts.labelFont.drawText(g, on ? Strings.onText() : Strings.offText(),
                MainCanvas.centerX, y + 16, 2);
    }

    @Override
    public final boolean adjust(int i) {
        on = !on;
        return true;
    }

    @Override
    public final boolean isInside(int x, int y, int w, int h) {
        // adjust ignores its argument and always flips the flag, so the 0 has no effect.
        if (super.isInside(x, y, w, h)) {
            adjust(0);
            activate();
            return true;
        }
        return false;
    }
}

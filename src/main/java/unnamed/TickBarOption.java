/*
 * Base for settings shown as a labeled row of tick images, with a value that runs from 0 to
 * maxValue; each subclass decides what activate does with the value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TickBarOption extends MenuItem {

    private int maxValue;
    protected int value;
    private static Image[] tickImages = new Image[2];

    static {
        // If loading fails, the stack trace is printed and the images stay null.
        try {
            tickImages[0] = Image.createImage("/tick0.png");
            tickImages[1] = Image.createImage("/tick1.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void paint(Graphics g, int baseX, int baseY) {
        Fonts.font.drawString(g, new StringBuffer()
                .append(this.label).append(":").toString(),
                baseX, baseY, 0);

        int tickY = baseY + 16;
        for (int i = 0; i < this.maxValue; i++) {
            // Ticks before the value use the first image: a value of 3 out of 10 draws 3 of one
            // kind, then 7 of the other, 10 pixels apart.
            Image img = tickImages[i >= this.value ? 1 : 0];
            g.drawImage(img, i * 10 + baseX, tickY, 0);
        }
    }

    @Override
    public final boolean adjust(int delta) {
        int oldValue = this.value;
        this.value += delta;
        if (this.value < 0) this.value = 0;
        if (this.value > this.maxValue) this.value = this.maxValue;
        return this.value != oldValue;
    }

    @Override
    public final boolean isInside(int tapX, int tapY,
                                  int baseX, int baseY) {
        if (super.isInside(tapX, tapY, baseX, baseY)) {
            // A tap in the left 50 pixels lowers the value and a tap elsewhere raises it; activate
            // runs even when clamping left the value unchanged.
            if (tapX < baseX + 50) {
                adjust(-1);
            } else {
                adjust(1);
            }
            activate();
            return true;
        }
        return false;
    }

    public TickBarOption(String label, int value, int maxValue) {
        super(label);
        this.value = value;
        this.maxValue = maxValue;
    }

}

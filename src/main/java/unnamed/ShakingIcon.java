/*
 * A box sprite that sways sideways until it opens, then shows a label, with an image for type 2
 * and an item sprite for type 3. updateSway advances a timer and a sway phase on each call while
 * active. Once the timer passes 15 with triggerReady set, it deactivates, switches to the label
 * and spawns an Explosion. The explosion is placed at the position draw last recorded, so draw has
 * to run before that.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShakingIcon {

    public ShakingIcon() {
        type = 0;
        itemKind = -1;
        timer = 0;
        // A random starting phase means boxes made together do not sway in step.
        swayIndex = Utils.randomRange(0, 5);
        active = false;
        triggerReady = false;
        showLabel = false;
        // Three 2-pixel shakes followed by four still frames; swayIndex cycles through all ten
        // entries.
        swayOffsets = (new int[]{
            -2, 2, -2, 2, -2, 2, 0, 0, 0, 0
        });
    }

    /**
     * Does nothing unless active is set. Example: with triggerReady set, the sixteenth call brings
     * timer to 16 and opens the box.
     */
    public final void updateSway() {
        if (!active) {
            return;
        }
        timer++;
        swayIndex++;
        if (swayIndex == swayOffsets.length) {
            swayIndex = 0;
        }
        // Type 2 also needs icon to be set before it opens; the other types open on the timer
        // alone.
        if (type != 2) {
            if (timer > 15 && triggerReady) {
                active = false;
                showLabel = true;
                triggerReady = false;
                new Explosion(posX, posY + 6, (byte)1);
            }
        } else if (timer > 15 && icon != null && triggerReady) {
            active = false;
            showLabel = true;
            triggerReady = false;
            new Explosion(posX, posY + 6, (byte)1);
        }
    }

    /**
     * Records the position for updateSway's explosion, then draws either the label view or the
     * swaying box centered on the point.
     */
    public final void draw(Graphics g, int scrX, int scrY) {
        posX = scrX;
        posY = scrY;
        if (showLabel) {
            // Types 0 and 1 show only the label text.
            if (type == 0 || type == 1) {
                Fonts.regular.drawString(g, label, scrX, scrY, 3);
            }
            if (type == 3) {
                ItemSprites.drawItemStatic(g, itemKind, scrX - 8, scrY - 8);
                Fonts.regular.drawString(g, label, scrX + 8, scrY + 6, 3);
            }
            if (type == 2 && icon != null) {
                g.drawImage(icon, scrX, scrY, 3);
                Fonts.regular.drawString(g, label, scrX + 8, scrY + 6, 3);
                return;
            }
        } else {
            // The closed box is centered on the point (anchor HCENTER|VCENTER) and shifted by the
            // current sway value.
            g.drawImage(MapObjectSprite.boxImage, scrX + swayOffsets[swayIndex], scrY, 3);
        }
    }

    /**
     * 0 or 1 shows a label only, 2 an image and a label, and 3 the item sprite for itemKind and a
     * label.
     */
    public int type;
    public int itemKind;
    public String label;
    public Image icon;
    /**
     * Last drawn position, used as the explosion's origin.
     */
    private int posX;
    private int posY;
    /**
     * Counts updateSway calls while active; it is not reset when the box opens.
     */
    private int timer;
    private int swayIndex;
    public boolean active;
    public boolean triggerReady;
    private boolean showLabel;
    private int swayOffsets[];
    public int frameIndex;
}

/*
 * Draws a small counter badge at the top right: a rounded frame, an inner box, the first message
 * icon and the current count. Each constructor refills the static images array from
 * BattleCanvas.messageIcons, and update does nothing.
 */
package unnamed;

import selnoVo.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CounterView extends BaseScreen {
    public static Image[] images;
    public int count;

    public CounterView() {
        if (images == null) {
            images = new Image[2];
        }

        images[0] = BattleCanvas.messageIcons[0];
        images[1] = BattleCanvas.messageIcons[1];
    }

    @Override
    public final void update() {
    }

    @Override
    public final void paint(Graphics g) {
        // Undoes any translation and resets the clip first, so the coordinates are
        // screen-absolute.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(14279153);
        g.fillRoundRect(MainCanvas.screenWidth - 60, 5, 34, 20, 6, 6);
        g.setColor(4682453);
        g.fillRect(MainCanvas.screenWidth - 60 + 2, 7, 30, 16);
        g.drawImage(images[0], MainCanvas.screenWidth - 60 + 4, 9, 0);
        Fonts.plainFont.drawText(g, String.valueOf(this.count), MainCanvas.screenWidth - 60 + 28, 9, 2);
    }
}

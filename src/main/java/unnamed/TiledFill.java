package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Vẽ texture nền lặp lại trên một hình chữ nhật đích, giới hạn trong
 * clip hiện tại và khôi phục clip sau khi vẽ.
 */
public final class TiledFill {

    private static Image tileImage = BattleCanvas.transparentImage;

    /**
     * Draws only where the target rect overlaps the clip; otherwise nothing happens.
     */
    public static void fillTiled(Graphics g, int x, int y, int w, int h) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        int px = Math.max(x, clipX);
        int py = Math.max(y, clipY);
        int fw = Math.min(x + w, clipX + clipW) - px;
        int fh = Math.min(y + h, clipY + clipH) - py;

        if (fw > 0 && fh > 0) {
            g.setClip(px, py, fw, fh);
            // Tiles are 120×40 with one extra per axis, e.g. w = 250 gives 3 columns; the clip
            // trims overflow.
            for (int col = 0; col < w / 120 + 1; ++col)
                for (int row = 0; row < h / 40 + 1; ++row)
                    g.drawImage(tileImage, col * 120 + x, row * 40 + y, 0);
            // Restores the caller's clip.
            g.setClip(clipX, clipY, clipW, clipH);
        }
    }
}

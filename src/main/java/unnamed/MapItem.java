package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A web laid on the map where a bullet of kind 8 or 56 lands (BulletSprite.detonate). It is solid
 * like terrain, and ModToNhen hangs units on it.
 */
public final class MapItem extends Sprite {
    /** Picture of a laid web, 42 x 40 px, made once. */
    public static Image webKind = drawWeb();

    public MapItem(int id, int x, int y, Image image, boolean active) {
        super(id, x, y, image, active);
    }

    /**
     * A faint disc (so the whole web is solid), eight strands from the middle and three rings
     * joining them.
     */
    private static Image drawWeb() {
        int w = 42;
        int h = 40;
        int[] rgb = new int[w * h];
        int cx = w / 2;
        int cy = h / 2;
        for (int py = 0; py < h; ++py) {
            for (int px = 0; px < w; ++px) {
                int dx = px - cx;
                int dy = py - cy;
                if (dx * dx + dy * dy <= 19 * 19) {
                    rgb[py * w + px] = 0x50FFFFFF;
                }
            }
        }
        for (int a = 0; a < 360; a += 45) {
            plotLine(rgb, w, cx, cy, cx + (Utils.cos(a) * 19 >> 10), cy - (Utils.sin(a) * 19 >> 10));
            for (int r = 7; r <= 19; r += 6) {
                plotLine(rgb, w, cx + (Utils.cos(a) * r >> 10), cy - (Utils.sin(a) * r >> 10),
                        cx + (Utils.cos(a + 45) * r >> 10), cy - (Utils.sin(a + 45) * r >> 10));
            }
        }
        return Image.createRGBImage(rgb, w, h, true);
    }

    private static void plotLine(int[] rgb, int w, int x0, int y0, int x1, int y1) {
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        for (int i = 0; i <= steps; ++i) {
            int px = steps == 0 ? x0 : x0 + (x1 - x0) * i / steps;
            int py = steps == 0 ? y0 : y0 + (y1 - y0) * i / steps;
            rgb[py * w + px] = 0xE0F0F0F0;
        }
    }
}

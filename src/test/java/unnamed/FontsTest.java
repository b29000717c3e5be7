/*
 * Draws text with Fonts.normal into a white 160x30 image and finds the box of its dark pixels to
 * check alignment 0, 1 and 2 as left, right and centre against stringWidth. Also checks that
 * wrapText breaks at spaces within a width and that replace swaps each occurrence.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import army2.port.gdx.GdxBackend;

import com.badlogic.gdx.utils.GdxNativesLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Text drawn by the game's font lands in an Image where its alignment puts it. */
public class FontsTest {
    @BeforeClass
    public static void natives() {
        GdxNativesLoader.load();
        Image.backend = new GdxBackend();
    }

    /** Bounds {minX, minY, maxX, maxY} of the dark pixels, or null. */
    private static int[] inkBounds(Image img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = new int[w * h];
        img.getRGB(px, 0, w, 0, 0, w, h);
        int[] b = null;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Ink is a red channel (bits 16..23) below 128; the white fill has 255 there.
                if (((px[y * w + x] >> 16) & 0xFF) < 128) {
                    // The first ink pixel seeds all four bounds.
                    if (b == null) b = new int[] {x, y, x, y};
                    b[0] = Math.min(b[0], x);
                    b[1] = Math.min(b[1], y);
                    b[2] = Math.max(b[2], x);
                    b[3] = Math.max(b[3], y);
                }
            }
        }
        return b;
    }

    private static Image drawn(String s, int x, int align) {
        int[] white = new int[160 * 30];
        java.util.Arrays.fill(white, 0xFFFFFFFF);
        Image img = Image.createRGBImage(white, 160, 30, true);
        // The line top is y = 8, and x is the alignment's anchor.
        Fonts.normal.drawString(new Graphics(Image.backend.rendererFor(img.peer()), 160, 30), s, x, 8, align);
        return img;
    }

    @Test
    public void drawsVietnameseTextAtEachAlignment() {
        String s = "M\u00e1y ch\u1ee7 \u0111\u1ea7u";
        int w = Fonts.normal.stringWidth(s);
        assertTrue(w > 30 && w < 120);
        int[] left = inkBounds(drawn(s, 10, 0));
        int[] right = inkBounds(drawn(s, 150, 1));
        int[] centre = inkBounds(drawn(s, 80, 2));
        // Left at 10: ink starts within 2 px of 10 and ends inside 10 + w; right at 150: ink ends
        // within 4 px of 150 and starts inside 150 - w.
        assertTrue(left[0] >= 10 && left[0] <= 12 && left[2] <= 10 + w);
        assertTrue(right[2] <= 150 && right[2] >= 146 && right[0] >= 150 - w);
        // The ink midpoint is within 3 px of 80.
        assertEquals(80, (centre[0] + centre[2]) / 2, 3);
        // Capitals and tone marks stay within a few pixels of the line top and its height.
        assertTrue(left[1] >= 8 - 3 && left[3] < 8 + Fonts.normal.getHeight());
    }

    @Test
    public void wrapsAtWordsWithinTheWidth() {
        String s = "m\u1ed9t hai ba b\u1ed1n n\u0103m s\u00e1u b\u1ea3y";
        String[] lines = Fonts.normal.wrapText(s, 50);
        assertTrue(lines.length > 1);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(Fonts.normal.stringWidth(lines[i]) <= 50);
            joined.append(i > 0 ? " " : "").append(lines[i]);
        }
        // Rejoining with single spaces gives the input back, so only the break spaces are dropped.
        assertEquals(s, joined.toString());
        assertEquals("a-b-c", Fonts.replace("a@b@c", "@", "-"));
    }
}

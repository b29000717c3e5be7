/*
 * Exercises Image and Graphics over the libGDX backend: PNG decoding from part of a byte array,
 * ARGB round trips, a region check in getRGB, and drawing under translation, clip, anchors and a
 * transform. Every check reads pixels back through getRGB.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import army2.port.gdx.GdxBackend;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImageGraphicsTest {
    @BeforeClass
    public static void natives() {
        // Natives load before any Pixmap exists, and the static backend set here serves every test
        // in the class.
        GdxNativesLoader.load();
        Image.backend = new GdxBackend();
    }

    private static int[] pixels(Image img) {
        int[] px = new int[img.getWidth() * img.getHeight()];
        img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        return px;
    }

    private static Graphics graphicsOf(Image img) {
        return new Graphics(Image.backend.rendererFor(img.peer()), img.getWidth(), img.getHeight());
    }

    @Test
    public void decodesPngAndRoundTripsRgb() throws Exception {
        Pixmap p = new Pixmap(3, 2, Pixmap.Format.RGBA8888);
        p.setBlending(Pixmap.Blending.None);
        p.drawPixel(2, 1, 0x11223344);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Two leading bytes make createImage start at offset 2.
        bos.write(new byte[] {9, 9});
        PixmapIO.PNG png = new PixmapIO.PNG();
        png.setFlipY(false);
        png.write(bos, p);
        byte[] data = bos.toByteArray();
        Image img = Image.createImage(data, 2, data.length - 2);
        assertEquals(3, img.getWidth());
        // RGBA 0x11223344 reads back as ARGB 0x44112233, at index 1 * 3 + 2 = 5.
        assertEquals(0x44112233, pixels(img)[5]);

        int[] argb = {0x80FF0000, 0xFF00FF00, 0x000000FF, 0xFFFFFFFF};
        assertArrayEquals(argb, pixels(Image.createRGBImage(argb, 2, 2, true)));
        // Without alpha, 0x000000FF comes back opaque.
        assertEquals(0xFF0000FF, pixels(Image.createRGBImage(argb, 2, 2, false))[2]);
    }

    @Test(expected = IllegalArgumentException.class)
    public void getRgbOutsideImageFails() {
        // A 2x2 region from (1,1) reaches (3,3), past the 2x2 image.
        Image.createRGBImage(new int[4], 2, 2, true).getRGB(new int[4], 0, 2, 1, 1, 2, 2);
    }

    @Test
    public void drawsWithTranslateClipAnchorsAndTransform() {
        Image img = Image.createRGBImage(new int[10 * 10], 10, 10, true);
        Graphics g = graphicsOf(img);
        g.translate(2, 3);
        g.setClip(0, 0, 4, 2);
        g.setColor(0xFF0000);
        // The clip is in translated coordinates, so only device x 2..5, y 3..4 turns red; the
        // checks probe its corners (2,3) and (5,4) and the outside pixels (2,5) and (6,3).
        g.fillRect(-5, -5, 20, 20);
        assertEquals(2, g.getClipX() + 2);
        int[] px = pixels(img);
        assertEquals(0xFFFF0000, px[3 * 10 + 2]);
        assertEquals(0xFFFF0000, px[4 * 10 + 5]);
        assertEquals(0, px[5 * 10 + 2]);
        assertEquals(0, px[3 * 10 + 6]);

        // 2x1 source: red, green; rotated 90 degrees it is 1 wide, 2 tall, centred on (7,7).
        Image src = Image.createRGBImage(new int[] {0xFFFF0000, 0xFF00FF00}, 2, 1, true);
        g.reset();
        // Centring the 1x2 result on (7,7) gives top-left (7, 7 - 1) = (7,6): red there, green at
        // (7,7).
        g.drawRegion(src, 0, 0, 2, 1, 5, 7, 7, Graphics.HCENTER | Graphics.VCENTER);
        px = pixels(img);
        assertEquals(0xFFFF0000, px[6 * 10 + 7]);
        assertEquals(0xFF00FF00, px[7 * 10 + 7]);

        // RIGHT|BOTTOM at (10,10) puts the 2x1 image's top-left at (10 - 2, 10 - 1) = (8,9).
        g.drawImage(src, 10, 10, Graphics.RIGHT | Graphics.BOTTOM);
        px = pixels(img);
        assertEquals(0xFFFF0000, px[9 * 10 + 8]);
        assertEquals(0xFF00FF00, px[9 * 10 + 9]);
    }
}

/*
 * Declares the image operations the lcdui Image layer hands to a platform, passing native images
 * as opaque Object handles. The app installs GdxBackend here before the MIDlet starts.
 */
package army2.port;

/** Cầu nối cho phần ảnh trong {@code javax.microedition.lcdui.Image}. */
public interface Backend {
    Object decodeImage(byte[] data, int off, int len);
    Object createImage(int width, int height);
    Object copyImage(Object nativeImage);
    int imageWidth(Object nativeImage);
    int imageHeight(Object nativeImage);
    Object imageFromRGB(int[] rgb, int width, int height, boolean processAlpha);
    void imageGetRGB(Object nativeImage, int[] rgb, int offset, int stride,
                     int x, int y, int width, int height);
    /**
     * Supplies the Renderer that draws into the given native image.
     */
    Renderer rendererFor(Object nativeImage);
}

/*
 * Lists the drawing primitives that Graphics passes on to its target. The app wraps a GdxRenderer
 * in the screen Graphics, and its paint calls are drawn into the canvas framebuffer. Coordinates
 * there are canvas pixels, with y growing downward.
 */
package army2.port;

import javax.microedition.lcdui.Image;

/**
 * Mục tiêu dựng hình mà Graphics vẽ vào.
 */
public interface Renderer {
    void setColor(int rgb);
    void setClip(int x, int y, int w, int h);
    void drawLine(int x1, int y1, int x2, int y2);
    void drawRect(int x, int y, int w, int h);
    void fillRect(int x, int y, int w, int h);
    void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH);
    void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3);
    void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle);
    void drawImage(Image img, int x, int y);
    void drawRegion(Image src, int x_src, int y_src, int width, int height,
                    int transform, int x_dest, int y_dest);
}

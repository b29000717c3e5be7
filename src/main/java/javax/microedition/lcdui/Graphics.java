/*
 * Wraps a Renderer with a cumulative translation and a clip rectangle kept in surface coordinates.
 * Each drawing call adds the offset and forwards to the renderer. The round-rect outline and
 * filled arcs are assembled here from lines, arcs and triangles. reset restores the origin, a
 * full-surface clip and black; the constructor calls it, so the renderer gets its clip and colour
 * at construction.
 */
package javax.microedition.lcdui;

import army2.port.Renderer;

/** Graphics MIDP trên một {@link Renderer}: tịnh tiến, vùng cắt, neo và các hình. */
public class Graphics {
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private final Renderer r;
    /**
     * Surface size; every clip is clamped to it.
     */
    private final int width, height;
    /**
     * Accumulated offset added to every drawing coordinate.
     */
    private int tx, ty;
    /** Vùng cắt theo toạ độ bề mặt (chưa tịnh tiến). */
    private int cx, cy, cw, ch;

    public Graphics(Renderer renderer, int width, int height) {
        this.r = renderer;
        this.width = width;
        this.height = height;
        reset();
    }

    /** Về gốc toạ độ, cắt toàn bề mặt, màu đen. */
    public void reset() {
        tx = ty = 0;
        setClip(0, 0, width, height);
        setColor(0);
    }

    public void translate(int x, int y) {
        // Offsets add up: two calls to translate(5, 0) give tx 10.
        tx += x;
        ty += y;
    }

    public int getTranslateX() { return tx; }
    public int getTranslateY() { return ty; }

    /** Thay vùng cắt, giữ trong bề mặt. */
    public void setClip(int x, int y, int w, int h) {
        // The clip is shifted by the current offset and then clamped; on a 240-wide surface with
        // tx 10, setClip(-20, 0, 100, 50) gives x1 = 0, x2 = 90 and cw = 90.
        int x1 = Math.max(0, x + tx), y1 = Math.max(0, y + ty);
        int x2 = Math.min(width, x + tx + w), y2 = Math.min(height, y + ty + h);
        cx = x1;
        cy = y1;
        // A rectangle that is inverted or lies outside the surface becomes an empty clip, not a
        // negative one.
        cw = Math.max(0, x2 - x1);
        ch = Math.max(0, y2 - y1);
        r.setClip(cx, cy, cw, ch);
    }

    /**
     * Converts back to translated coordinates using the offset in effect now.
     */
    public int getClipX() { return cx - tx; }
    public int getClipY() { return cy - ty; }
    public int getClipWidth() { return cw; }
    public int getClipHeight() { return ch; }

    public void setColor(int rgb) {
        // Drops the top byte, so only RGB reaches the renderer.
        r.setColor(rgb & 0xFFFFFF);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        r.drawLine(x1 + tx, y1 + ty, x2 + tx, y2 + ty);
    }

    public void drawRect(int x, int y, int w, int h) {
        // A width or height of zero still draws an outline, while fillRect needs both to be
        // positive.
        if (w < 0 || h < 0) return;
        r.drawRect(x + tx, y + ty, w, h);
    }

    public void fillRect(int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) return;
        r.fillRect(x + tx, y + ty, w, h);
    }

    /** Viền bo góc: bốn cạnh thẳng và bốn cung phần tư. */
    public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        if (w < 0 || h < 0) return;
        // Arc sizes are clamped to the box, and each straight edge stops half an arc from the
        // corner.
        int aw = Math.min(Math.abs(arcW), w), ah = Math.min(Math.abs(arcH), h);
        int rx = aw / 2, ry = ah / 2;
        drawLine(x + rx, y, x + w - rx, y);
        drawLine(x + rx, y + h, x + w - rx, y + h);
        drawLine(x, y + ry, x, y + h - ry);
        drawLine(x + w, y + ry, x + w, y + h - ry);
        // drawLine and drawArc each add the offset themselves, so untranslated coordinates are
        // passed here; each corner draws a 90-degree quadrant starting at 90, 0, 180 and 270.
        if (aw > 0 && ah > 0) {
            drawArc(x, y, aw, ah, 90, 90);
            drawArc(x + w - aw, y, aw, ah, 0, 90);
            drawArc(x, y + h - ah, aw, ah, 180, 90);
            drawArc(x + w - aw, y + h - ah, aw, ah, 270, 90);
        }
    }

    public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        if (w <= 0 || h <= 0) return;
        r.fillRoundRect(x + tx, y + ty, w, h, arcW, arcH);
    }

    public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        r.drawArc(x + tx, y + ty, w, h, startAngle, arcAngle);
    }

    /** Hình quạt đặc: tam giác từ tâm tới các điểm liên tiếp trên cung (0 độ bên phải, ngược chiều kim). */
    public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        if (w <= 0 || h <= 0 || arcAngle == 0) return;
        // a and b are the radii; mx and my are the centre in surface coordinates.
        double a = w / 2.0, b = h / 2.0, mx = x + tx + a, my = y + ty + b;
        // At least 8 segments; a full circle 40 pixels wide uses 360 * 40 / 180 = 80.
        int steps = Math.max(8, Math.abs(arcAngle) * Math.max(w, h) / 180);
        int cx0 = (int) Math.round(mx), cy0 = (int) Math.round(my), px = 0, py = 0;
        for (int i = 0; i <= steps; i++) {
            // A negative arcAngle steps the other way round the arc.
            double ang = Math.toRadians(startAngle + (double) arcAngle * i / steps);
            int ex = (int) Math.round(mx + a * Math.cos(ang));
            // The y term is subtracted because screen y grows downward, so positive angles turn
            // counterclockwise on screen.
            int ey = (int) Math.round(my - b * Math.sin(ang));
            // The first point only seeds the previous point; each later point closes one fan
            // triangle.
            if (i > 0) r.fillTriangle(cx0, cy0, px, py, ex, ey);
            px = ex;
            py = ey;
        }
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        r.fillTriangle(x1 + tx, y1 + ty, x2 + tx, y2 + ty, x3 + tx, y3 + ty);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        if (img == null) throw new NullPointerException();
        r.drawImage(img, anchorX(x, img.getWidth(), anchor) + tx, anchorY(y, img.getHeight(), anchor) + ty);
    }

    /** Vùng ảnh qua phép biến đổi 0..7 của Sprite; các phép 4..7 đổi rộng và cao. */
    public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int x, int y, int anchor) {
        if (src == null) throw new NullPointerException();
        // Transforms 4 to 7 swap the sides, so a 16x32 region drawn with transform 5 anchors as
        // 32x16.
        boolean swap = transform >= 4;
        int outW = swap ? h : w, outH = swap ? w : h;
        r.drawRegion(src, xSrc, ySrc, w, h, transform, anchorX(x, outW, anchor) + tx, anchorY(y, outH, anchor) + ty);
    }

    private static int anchorX(int x, int w, int anchor) {
        // HCENTER takes priority over RIGHT; with x = 100 and w = 30, HCENTER gives 85 and RIGHT
        // gives 70.
        if ((anchor & HCENTER) != 0) return x - w / 2;
        if ((anchor & RIGHT) != 0) return x - w;
        return x;
    }

    private static int anchorY(int y, int h, int anchor) {
        if ((anchor & VCENTER) != 0) return y - h / 2;
        // BASELINE is handled the same as BOTTOM.
        if ((anchor & (BOTTOM | BASELINE)) != 0) return y - h;
        return y;
    }
}

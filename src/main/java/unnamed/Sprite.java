package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One piece of map terrain (or a web laid on it), placed with its top-left corner at (x, y). Its
 * pixels are kept as ARGB so that blasts can cut holes in it; MapManager.isBlocked treats a pixel
 * with any alpha as solid.
 */
public class Sprite {
    /**
     * Read from the "drawRGB" record. When set, each hit redraws the picture from the pixels at
     * once; otherwise the picture is redrawn in update(), once for all hits of that frame.
     */
    public static boolean useDrawRGB;

    public int id;
    public int x;
    public int y;
    /** 0 until the picture is there, so a sprite without one blocks nothing. */
    public int width;
    public int height;
    /** Only active sprites are hit by blasts; the ids in MapManager.specialIds are not. */
    public boolean active;
    /** Frame ids of an animated map object; null for plain terrain. */
    public int[] frameIds;
    private Image image;
    private int[] pixels;
    private boolean changed;

    /**
     * image may be null while the picture is still being fetched; setImage supplies it later.
     */
    public Sprite(int id, int x, int y, Image image, boolean active) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.active = active;
        if (image != null) {
            this.setImage(image);
        }
    }

    public final void setImage(Image image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.pixels = new int[this.width * this.height];
        image.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
        this.changed = false;
    }

    /**
     * ARGB of the pixel at (px, py), relative to the sprite; the caller keeps the point inside.
     */
    public final int pixelAt(int px, int py) {
        return this.pixels[py * this.width + px];
    }

    /**
     * Cuts the blast's ellipse, spriteWidth by spriteHeight of blastType and centred on the world
     * point (bx, by), out of the pixels.
     */
    public void onHit(int bx, int by, int blastType) {
        if (this.pixels == null) {
            return;
        }
        int rw = spriteWidth(blastType) / 2;
        int rh = spriteHeight(blastType) / 2;
        int cx = bx - this.x;
        int cy = by - this.y;
        int top = Math.max(0, cy - rh);
        int bottom = Math.min(this.height - 1, cy + rh);
        int left = Math.max(0, cx - rw);
        int right = Math.min(this.width - 1, cx + rw);
        for (int py = top; py <= bottom; ++py) {
            int dy = py - cy;
            for (int px = left; px <= right; ++px) {
                int dx = px - cx;
                // Inside when (dx / rw)^2 + (dy / rh)^2 <= 1.
                if (dx * dx * rh * rh + dy * dy * rw * rw <= rw * rw * rh * rh) {
                    this.pixels[py * this.width + px] = 0;
                }
            }
        }
        this.changed = true;
        if (useDrawRGB) {
            this.redraw();
        }
    }

    public void update() {
        if (this.changed) {
            this.redraw();
        }
    }

    private void redraw() {
        this.image = Image.createRGBImage(this.pixels, this.width, this.height, true);
        this.changed = false;
    }

    public void render(Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, this.x, this.y, 0);
        }
    }

    /**
     * Width of the hole that a bullet kind's blast cuts. Kinds 25 and 52 bore through the ground
     * a little every frame and kind 30 sinks into it, so theirs are small; kinds 3, 22 and 31
     * burst three times across 60 px, so theirs is wide.
     */
    public static int spriteWidth(int blastType) {
        switch (blastType) {
            case 25:
            case 52:
                return 16;
            case 30:
                return 24;
            case 3:
            case 22:
            case 31:
                return 90;
            case 47:
                return 50;
            default:
                return 40;
        }
    }

    public static int spriteHeight(int blastType) {
        switch (blastType) {
            case 25:
            case 52:
                return 16;
            case 30:
                return 20;
            case 3:
            case 22:
            case 31:
            case 47:
                return 36;
            default:
                return 40;
        }
    }
}

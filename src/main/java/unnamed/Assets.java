package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import selnoVo.MainCanvas;

/**
 * Scenery: the sky and hills behind the menus and the login scene, the splash sprite, and, as an
 * instance, the backdrop of the battle level being played (sky, two parallax layers bottom-aligned
 * to the map, and the ground, water or lava band drawn in front of the units).
 */
public final class Assets {
    public static Image splashFrames;
    public static Image titleImage;
    public static Image hillImage;
    public static Image hookImage;
    public static Image birdImage;
    public static Image poleImage;
    public static Image sunImage;
    public static Image cloudImage;
    public static Image shieldSprite;
    /** Five 16x16 stat icons stacked in one column. */
    public static Image statIcons;
    /** The battle backdrop's far layer; bottomImage, the near layer, sits right under it. */
    public static Image topImage;
    public static Image bottomImage;
    /** Surface tiles of the bands drawLevel draws: 0 ground, 1 water, 2 lava. */
    private static Image[] bandImages = new Image[3];
    private static final int[] BAND_COLORS = {0x6B4A2B, 0x2F7FD0, 0xD8481C};

    /** Sky colours of the menus, from the top of the screen down. */
    private static final int[] MENU_SKY = {0x3FA9F5, 0x55B8F8, 0x6BC6FB, 0x81D2FD, 0x97DCFE, 0xADE5FF, 0xC3EDFF, 0xD9F4FF};
    /** Sky colour of each battle level type. */
    private static final int[] LEVEL_SKY = {0x64CFFD, 0x77D2FF, 0xC8D8E8, 0xF5B26B, 0x8FD3FF, 0x5AB4E8, 0xFFC48A, 0x9AD7FF,
            0x70C0F0, 0xB0E0FF, 0x35507A};

    /** Type of the level being played; 2 and 10 bring weather (SnowEffect). */
    public static int levelType;
    /** Top of the backdrop layers plus 37; the ground band of level kind 0 starts 48 lower. */
    public static int hudY;
    /** Surface of the water or lava band of level kinds 1 and 2. */
    public static int groundY;
    /** Height of the map above that band; snow falls down to it. */
    public static int backgroundHeight;

    public int offsetX;
    public int offsetY;
    private int skyColor;
    private int drift;

    static {
        splashFrames = load("/splash.png");
        titleImage = load("/title.png");
        hillImage = load("/bg/hill.png");
        hookImage = load("/bg/hook.png");
        birdImage = load("/bg/bird.png");
        poleImage = load("/bg/pole.png");
        sunImage = load("/bg/sun.png");
        cloudImage = load("/bg/cloud.png");
        shieldSprite = load("/item/shield.png");
        statIcons = load("/item/stat.png");
        topImage = load("/bg/top.png");
        bottomImage = load("/bg/bottom.png");
        bandImages[0] = load("/bg/ground.png");
        bandImages[1] = load("/bg/water.png");
        bandImages[2] = load("/bg/lava.png");
        // The menus' scenery (Backdrop): the ribbon, and the layers 0 a band of cloud, 1 a row of
        // trees, 2 a far cloud.
        Images.ribbonImage = load("/bg/ribbon.png");
        Images.thumbnails = new Image[] {load("/bg/layer0.png"), load("/bg/layer1.png"), load("/bg/layer2.png")};
    }

    /** A failed load is only printed, and the image stays null. */
    private static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The backdrop of a level of this type; the band lies 40 pixels above the map's bottom
     * (MapManager.mapWidth holds the map's height).
     */
    public Assets(int type) {
        levelType = type;
        groundY = MapManager.mapWidth - 40;
        backgroundHeight = groundY;
        this.skyColor = LEVEL_SKY[type >= 0 && type < LEVEL_SKY.length ? type : 0];
    }

    /** Forgets the level backdrop, for battles that are played without one. */
    public static void clear() {
        MapManager.currentLevel = null;
        MapManager.loaded = false;
        levelType = 0;
    }

    /** Clouds drift one pixel per frame. */
    public final void update() {
        this.drift++;
    }

    /** Draws the level backdrop behind the map; graphics is in map coordinates (Camera). */
    public final void render(Graphics g) {
        int left = Camera.cameraX;
        int width = MainCanvas.screenWidth;
        g.setColor(this.skyColor);
        g.fillRect(left, Camera.cameraY, width, MainCanvas.screenHeight);
        if (cloudImage != null) {
            int span = width + cloudImage.getWidth();
            g.drawImage(cloudImage, left + this.drift % span - cloudImage.getWidth(), Camera.cameraY + 30, 0);
        }
        // The far layer moves at a quarter of the camera's speed, the near one at half.
        int y = hudY - 37 + this.offsetY;
        y = drawRow(g, topImage, (left >> 2) + this.offsetX, y, left, width);
        drawRow(g, bottomImage, (left >> 1) + this.offsetX, y, left, width);
    }

    /** Tiles img across the view at y, scrolled by scroll; returns the y under it. */
    private static int drawRow(Graphics g, Image img, int scroll, int y, int left, int width) {
        if (img == null) {
            return y;
        }
        int w = img.getWidth();
        int shift = scroll % w;
        if (shift < 0) {
            shift += w;
        }
        for (int x = left - shift; x < left + width; x += w) {
            g.drawImage(img, x, y, 0);
        }
        return y + img.getHeight();
    }

    /**
     * Draws the band in front of the units: kind 0 ground from hudY + 48, kind 1 water and kind 2
     * lava from groundY, down to the bottom of the view.
     */
    public static void drawLevel(int kind, Graphics g) {
        if (kind < 0 || kind > 2) {
            return;
        }
        int surface = kind == 0 ? hudY + 48 : groundY;
        int bottom = Camera.cameraY + MainCanvas.screenHeight;
        if (surface >= bottom) {
            return;
        }
        Image tile = bandImages[kind];
        int tileHeight = tile == null ? 0 : tile.getHeight();
        g.setColor(BAND_COLORS[kind]);
        g.fillRect(Camera.cameraX, surface + tileHeight, MainCanvas.screenWidth, bottom - surface - tileHeight);
        if (tile != null) {
            // Water and lava roll sideways one pixel every other frame.
            int shift = kind == 0 ? 0 : (MainCanvas.frameCount >> 1) % tile.getWidth();
            drawRow(g, tile, Camera.cameraX + shift, surface, Camera.cameraX, MainCanvas.screenWidth);
        }
    }

    /** Sky of the menus: bands from deep to pale blue over the whole screen. */
    public static void drawBackground(Graphics g) {
        int h = MainCanvas.screenHeight;
        for (int i = 0; i < MENU_SKY.length; i++) {
            g.setColor(MENU_SKY[i]);
            int top = h * i / MENU_SKY.length;
            g.fillRect(0, top, MainCanvas.screenWidth, h * (i + 1) / MENU_SKY.length - top);
        }
    }

    public static void drawBase(Graphics g) {
        drawBackground(g);
    }

    public static void drawFrame(Graphics g) {
        drawBackground(g);
    }

    public static void paint(Graphics g) {
        drawBackground(g);
    }

    public static void paintBackground(Graphics g) {
        drawBackground(g);
    }

    /** Hills along the bottom of the screen, in front of the sky. */
    public static void drawForeground(Graphics g) {
        if (hillImage != null) {
            drawRow(g, hillImage, 0, MainCanvas.screenHeight - hillImage.getHeight(), 0, MainCanvas.screenWidth);
        }
    }

    public static void paintOverlay(Graphics g) {
        drawForeground(g);
    }

    /**
     * Where (x2, y2) lies from (x1, y1), by the longer of the two distances: 0 left, 1 right,
     * 2 above, 3 below.
     */
    public static int quadrant(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? 0 : 1;
        }
        return dy < 0 ? 2 : 3;
    }
}

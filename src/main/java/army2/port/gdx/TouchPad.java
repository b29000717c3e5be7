/*
 * Draws a two-row, four-column on-screen button pad above the bottom inset and turns touches on it
 * into keyPressed and keyReleased calls on a KeySink. The host calls measure to get the pad
 * height, then create to build textures and layout to place the buttons. After that it calls draw
 * each frame, forwards touchDown, touchDragged and touchUp, and calls poll to catch pointers that
 * lifted without a touchUp. Each button stores the pointer holding it, so a hold ends in one
 * release from whichever path sees it end first. The MAX button sends no key; it calls a static
 * open method found by reflection.
 */
package army2.port.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.lang.reflect.Method;

final class TouchPad {

    /**
     * Receives the negative key codes of the buttons; keyReleased follows keyPressed for the same
     * code once the holding pointer lets go.
     */
    interface KeySink {
        void keyPressed(int key);
        void keyReleased(int key);
    }

    private static final int K_UP = -1;
    private static final int K_DOWN = -2;
    private static final int K_LEFT = -3;
    private static final int K_RIGHT = -4;
    private static final int K_FIRE = -5;
    private static final int K_SOFT_L = -6;
    private static final int K_SOFT_R = -7;

    /**
     * Marker key of the MAX button; touchDown and release check for it, so it never reaches the
     * sink.
     */
    private static final int K_FORCE = Integer.MIN_VALUE;
    private static final String FORCE_HOOK = "unnamed.ShowPowerMenuAction";

    /**
     * Row height is a quarter of the width scaled by ROW_RATIO. It is capped so two rows fill at
     * most MAX_HEIGHT_RATIO of the height, and never drops below MIN_ROW. Glyph scales aim at
     * TEXT_W_RATIO or SHAPE_W_RATIO of a cell's width.
     */
    private static final float MIN_ROW = 64f;
    private static final float ROW_RATIO = 0.95f;
    private static final float MAX_HEIGHT_RATIO = 0.28f;
    private static final float TEXT_W_RATIO = 0.19f;
    private static final float SHAPE_W_RATIO = 0.075f;
    /**
     * RGB of the panel fill, the pressed-cell fill, the grid lines and the shape glyphs, as
     * fractions from 0 to 1.
     */
    private static final float BG_R = 0.894f, BG_G = 0.945f, BG_B = 0.976f;
    private static final float BG_DOWN_R = 0.741f, BG_DOWN_G = 0.839f, BG_DOWN_B = 0.902f;
    private static final float LINE_R = 0.055f, LINE_G = 0.075f, LINE_B = 0.098f;
    private static final float GLYPH_R = 0.161f, GLYPH_G = 0.251f, GLYPH_B = 0.341f;

    /**
     * Indices into icons; each Btn picks its texture with one of these.
     */
    private static final int IC_UP = 0;
    private static final int IC_DOWN = 1;
    private static final int IC_LEFT = 2;
    private static final int IC_RIGHT = 3;
    private static final int IC_BAR = 4;
    private static final int IC_MAX = 5;
    private static final int IC_OK = 6;

    /**
     * Shape bitmaps hold one string per pixel row, top first, where '1' sets a pixel. shape takes
     * the width from the first row, so all rows must match it.
     */
    private static final String[] G_UP = {
        "0001000", "0010100", "0100010", "1000001"
    };
    private static final String[] G_DOWN = {
        "1000001", "0100010", "0010100", "0001000"
    };
    private static final String[] G_LEFT = {
        "0001", "0010", "0100", "1000", "0100", "0010", "0001"
    };
    private static final String[] G_RIGHT = {
        "1000", "0100", "0010", "0001", "0010", "0100", "1000"
    };
    private static final String[] G_BAR = {"1111111"};

    /**
     * Character i of GLYPH_KEYS selects GLYPHS[i]; each glyph is 35 characters, 7 rows of
     * GLYPH_COLS read row by row in blit.
     */
    private static final String GLYPH_KEYS = "OKMAX";
    private static final String[] GLYPHS = {
        "01110100011000110001100011000101110", // O
        "10001100101010011000101001001010001", // K
        "10001110111010110101100011000110001", // M
        "01110100011000111111100011000110001", // A
        "10001100010101000100010101000110001"  // X
    };

    private static final int NO_POINTER = -1;
    private static final int GLYPH_COLS = 5;

    /**
     * Reflective MAX target shared by all instances. A state of -1 means not looked up yet, 0
     * means the lookup failed and presses do nothing, and 1 means forceHook is usable.
     */
    private static Method forceHook;
    private static int forceHookState = -1;

    private boolean enabled;
    private KeySink sink;

    /**
     * Panel rectangle set by layout; padH is set only by measure, so measure must run before
     * layout and draw.
     */
    private float panelX, panelY, panelW, padH;
    /**
     * Back-buffer pixels per logical unit, used to size glyphs in real pixels and snap them to
     * pixel edges.
     */
    private float density = 1f;
    private Texture white;
    private Texture[] icons;

    /**
     * Order fixes placement: layout uses i % 4 and i / 4, so indices 0-3 form the top row and 4-7
     * the bottom row, left to right.
     */
    private final Btn[] buttons = {
        new Btn(K_SOFT_L, IC_BAR),
        new Btn(K_UP, IC_UP),
        new Btn(K_FORCE, IC_MAX),
        new Btn(K_SOFT_R, IC_BAR),
        new Btn(K_LEFT, IC_LEFT),
        new Btn(K_DOWN, IC_DOWN),
        new Btn(K_RIGHT, IC_RIGHT),
        new Btn(K_FIRE, IC_OK),
    };

    private int textScale = 3;
    private int shapeScale = 3;

    void setSink(KeySink sink) {
        this.sink = sink;
    }

    void setEnabled(boolean on) {
        this.enabled = on;
    }

    boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the pad height, or 0 when disabled, and stores it in padH. For 1080 by 1920
     * available: 270*0.95 = 256.5, the cap is 1920*0.28/2 = 268.8, so the row stays 256.5 and the
     * height is round(513) = 513.
     */
    float measure(float availW, float availH) {
        if (!enabled) {
            return 0f;
        }
        float row = rowHeight(availW, availH);
        padH = Math.round(row * 2f);
        return padH;
    }

    private static float rowHeight(float availW, float availH) {
        float row = (availW / 4f) * ROW_RATIO;
        float cap = (availH * MAX_HEIGHT_RATIO) / 2f;
        if (row > cap) {
            row = cap;
        }
        if (row < MIN_ROW) {
            row = MIN_ROW;
        }
        return row;
    }

    void create() {
        if (!enabled) {
            return;
        }
        // A 1x1 white texture, tinted by the batch colour and stretched for every fill and line.
        Pixmap wp = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        wp.setColor(Color.WHITE);
        wp.fill();
        white = new Texture(wp);
        wp.dispose();

        // Sized to hold IC_UP through IC_OK.
        icons = new Texture[7];
        icons[IC_UP] = shape(G_UP);
        icons[IC_DOWN] = shape(G_DOWN);
        icons[IC_LEFT] = shape(G_LEFT);
        icons[IC_RIGHT] = shape(G_RIGHT);
        icons[IC_BAR] = shape(G_BAR);
        icons[IC_MAX] = text("MAX");
        icons[IC_OK] = text("OK");
    }

    private static Texture shape(String[] rows) {
        int h = rows.length;
        int w = rows[0].length();
        Pixmap p = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        // Blending is off so the transparent fill replaces pixels instead of blending into them.
        p.setBlending(Pixmap.Blending.None);
        p.setColor(0f, 0f, 0f, 0f);
        p.fill();
        p.setColor(Color.WHITE);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (rows[y].charAt(x) == '1') {
                    p.drawPixel(x, y);
                }
            }
        }
        return upload(p);
    }

    /**
     * Pixel width of text plus a one-pixel border on each side: each glyph is 5 wide with one
     * space between. For "MAX": 3*6-1+2 = 19.
     */
    static int textWidth(String s) {
        return s.length() * (GLYPH_COLS + 1) - 1 + 2;
    }

    private static Texture text(String s) {
        int gw = GLYPH_COLS, gh = 7, sp = 1;
        int w = textWidth(s);
        // Seven glyph rows plus one border row above and below, leaving room for the outline
        // offsets.
        int h = gh + 2;
        Pixmap p = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        p.setBlending(Pixmap.Blending.None);
        p.setColor(0f, 0f, 0f, 0f);
        p.fill();
        // With SourceOver on, the final white pass at offset (1,1) lands on top of the eight black
        // copies, leaving black only around the letters.
        p.setBlending(Pixmap.Blending.SourceOver);
        // black outline: the text drawn shifted one pixel in each of the eight directions
        int[][] dirs = {{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}};
        for (int i = 0; i < dirs.length; i++) {
            p.setColor(0f, 0f, 0f, 1f);
            // Adding 1 to each direction keeps the offsets within 0..2, inside the one-pixel
            // border.
            blit(p, s, dirs[i][0] + 1, dirs[i][1] + 1, gw, gh, sp);
        }
        p.setColor(Color.WHITE);
        blit(p, s, 1, 1, gw, gh, sp);
        return upload(p);
    }

    private static void blit(Pixmap p, String s, int ox, int oy, int gw, int gh, int sp) {
        for (int c = 0; c < s.length(); c++) {
            int gi = GLYPH_KEYS.indexOf(s.charAt(c));
            if (gi < 0) {
                continue;
            }
            String g = GLYPHS[gi];
            // Each character advances by the glyph width plus spacing, so a skipped character
            // still takes its slot as a gap.
            int bx = ox + c * (gw + sp);
            for (int y = 0; y < gh; y++) {
                for (int x = 0; x < gw; x++) {
                    if (g.charAt(y * gw + x) == '1') {
                        p.drawPixel(bx + x, oy + y);
                    }
                }
            }
        }
    }

    private static Pixmap blank(int s) {
        Pixmap p = new Pixmap(s, s, Pixmap.Format.RGBA8888);
        p.setBlending(Pixmap.Blending.None);
        p.setColor(0f, 0f, 0f, 0f);
        p.fill();
        p.setBlending(Pixmap.Blending.SourceOver);
        return p;
    }

    /**
     * Nearest filtering keeps the small bitmaps sharp when scaled up. The Pixmap is disposed here,
     * so callers must not use it afterwards.
     */
    private static Texture upload(Pixmap p) {
        Texture t = new Texture(p);
        t.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        p.dispose();
        return t;
    }

    /**
     * Splits the area between the left and right insets into four equal cells. It stacks two rows
     * of padH/2 on the bottom inset, with row 0 on top. It relies on padH from an earlier measure.
     */
    void layout(int w, int h, int insL, int insR, int insB) {
        if (!enabled) {
            return;
        }
        float availW = w - insL - insR;
        float cell = availW / 4f;
        float rowH = padH / 2f;
        panelX = insL;
        panelY = insB;
        panelW = availW;

        // Ratio of back-buffer width to logical width; it falls back to 1 when the width is 0 or
        // the result is non-positive or NaN.
        density = Gdx.graphics.getWidth() > 0
            ? (float) Gdx.graphics.getBackBufferWidth() / Gdx.graphics.getWidth()
            : 1f;
        if (density <= 0f || Float.isNaN(density)) {
            density = 1f;
        }
        float cellPx = cell * density;
        // Integer scales, never below 1. With a cell of 270 at density 1, text gets
        // round(270*0.19/19) = round(2.7) = 3 and shapes get round(270*0.075/7) = round(2.89) = 3.
        textScale = Math.max(1, Math.round(cellPx * TEXT_W_RATIO / textWidth("MAX")));
        shapeScale = Math.max(1, Math.round(cellPx * SHAPE_W_RATIO / 7f));

        for (int i = 0; i < buttons.length; i++) {
            int col = i % 4;
            int row = i / 4;
            float bx = insL + col * cell;
            float by = insB + (row == 0 ? rowH : 0f);
            place(buttons[i], bx, by, cell, rowH);
        }
    }

    private static void place(Btn b, float x, float y, float w, float h) {
        b.x = x;
        b.y = y;
        b.w = w;
        b.h = h;
    }

    /**
     * Order matters: the panel fill goes down first, then pressed cells, grid lines over them, and
     * glyphs on top. Nothing is drawn until create has made the textures. The batch colour is
     * reset to white at the end so later draws are untinted.
     */
    void draw(SpriteBatch batch) {
        if (!enabled || white == null) {
            return;
        }
        batch.setColor(BG_R, BG_G, BG_B, 1f);
        batch.draw(white, panelX, panelY, panelW, padH);
        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            if (b.pointer != NO_POINTER) {
                batch.setColor(BG_DOWN_R, BG_DOWN_G, BG_DOWN_B, 1f);
                batch.draw(white, b.x, b.y, b.w, b.h);
            }
        }
        drawGrid(batch);
        for (int i = 0; i < buttons.length; i++) {
            drawGlyph(batch, buttons[i]);
        }
        batch.setColor(Color.WHITE);
    }

    private void drawGrid(SpriteBatch batch) {
        float t = 1f;
        float rowH = padH / 2f;
        float cell = panelW / 4f;
        batch.setColor(LINE_R, LINE_G, LINE_B, 1f);
        // Lines are one unit thick: the top edge, the row divider and three column dividers, with
        // no bottom or outer side lines.
        batch.draw(white, panelX, panelY + padH - t, panelW, t);
        batch.draw(white, panelX, panelY + rowH, panelW, t);
        for (int c = 1; c < 4; c++) {
            batch.draw(white, panelX + c * cell, panelY, t, padH);
        }
    }

    /**
     * Sizes the icon at k back-buffer pixels per bitmap pixel, dividing by density to get logical
     * units. It centres the icon in its cell and rounds the position to whole back-buffer pixels
     * so nearest sampling stays crisp. Text is drawn untinted to keep its black outline, while
     * shapes take the glyph colour.
     */
    private void drawGlyph(SpriteBatch batch, Btn b) {
        Texture ic = icons[b.icon];
        boolean isText = (b.icon == IC_MAX || b.icon == IC_OK);
        int k = isText ? textScale : shapeScale;
        float gw = ic.getWidth() * k / density;
        float gh = ic.getHeight() * k / density;
        float gx = Math.round((b.x + (b.w - gw) / 2f) * density) / density;
        float gy = Math.round((b.y + (b.h - gh) / 2f) * density) / density;
        if (isText) {
            batch.setColor(Color.WHITE);
        } else {
            batch.setColor(GLYPH_R, GLYPH_G, GLYPH_B, 1f);
        }
        batch.draw(ic, gx, gy, gw, gh);
    }

    /**
     * Claims the first free button under the point for this pointer and fires its press; a button
     * already held by another pointer is skipped. It also returns true for touches on the panel
     * that hit no free button, so callers can swallow them.
     */
    boolean touchDown(int pointer, float x, float y) {
        if (!enabled) {
            return false;
        }
        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            if (b.pointer == NO_POINTER && b.hit(x, y)) {
                b.pointer = pointer;
                if (b.key == K_FORCE) {
                    openForceDialog();
                } else if (sink != null) {
                    sink.keyPressed(b.key);
                }
                return true;
            }
        }
        return y >= panelY && y < panelY + padH && x >= panelX && x < panelX + panelW;
    }

    /**
     * Releases the button held by this pointer; it returns false if the pointer holds none, so the
     * caller can pass the event on.
     */
    boolean touchUp(int pointer) {
        if (!enabled) {
            return false;
        }
        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            if (b.pointer == pointer) {
                b.pointer = NO_POINTER;
                release(b);
                return true;
            }
        }
        return false;
    }

    /**
     * Sliding off a held button releases it, but sliding onto another button does not press it;
     * the drag still counts as handled.
     */
    boolean touchDragged(int pointer, float x, float y) {
        if (!enabled) {
            return false;
        }
        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            if (b.pointer == pointer) {
                if (!b.hit(x, y)) {
                    b.pointer = NO_POINTER;
                    release(b);
                }
                return true;
            }
        }
        return false;
    }

    boolean owns(int pointer) {
        if (!enabled) {
            return false;
        }
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].pointer == pointer) {
                return true;
            }
        }
        return false;
    }

    /**
     * Releases buttons whose pointer Gdx.input no longer reports as touched, covering lifts whose
     * touchUp never arrived.
     */
    void poll() {
        if (!enabled) {
            return;
        }
        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            if (b.pointer != NO_POINTER && !Gdx.input.isTouched(b.pointer)) {
                b.pointer = NO_POINTER;
                release(b);
            }
        }
    }

    /**
     * Sends a release for each held button and frees it, so the sink is left with no keys down.
     */
    void releaseAll() {
        if (!enabled) {
            return;
        }
        for (int i = 0; i < buttons.length; i++) {
            Btn b = buttons[i];
            if (b.pointer != NO_POINTER) {
                b.pointer = NO_POINTER;
                release(b);
            }
        }
    }

    /**
     * MAX gets no release because its press never went to the sink.
     */
    private void release(Btn b) {
        if (b.key != K_FORCE && sink != null) {
            sink.keyReleased(b.key);
        }
    }

    /**
     * Looks up the static no-argument open method of FORCE_HOOK on the first press only. After a
     * failed lookup it logs once, and later presses return at once. Errors from the call itself
     * are logged on each press and leave the state at 1.
     */
    private void openForceDialog() {
        if (forceHookState == 0) {
            return;
        }
        if (forceHookState == -1) {
            try {
                forceHook = Class.forName(FORCE_HOOK).getMethod("open");
                forceHookState = 1;
            } catch (Throwable t) {
                forceHookState = 0;
                Gdx.app.log("TouchPad", "khong tim thay " + FORCE_HOOK + " trong game.jar - nut MAX se khong lam gi");
                return;
            }
        }
        try {
            forceHook.invoke(null);
        } catch (Throwable t) {
            Gdx.app.log("TouchPad", "loi khi mo hop thoai luc ban: " + t);
        }
    }

    /**
     * Frees the textures and nulls them, so draw stops and a second call does nothing; create can
     * rebuild them.
     */
    void dispose() {
        if (white != null) {
            white.dispose();
            white = null;
        }
        if (icons != null) {
            for (int i = 0; i < icons.length; i++) {
                if (icons[i] != null) {
                    icons[i].dispose();
                }
            }
            icons = null;
        }
    }

    /**
     * Holds the cell rectangle set by layout and the pointer holding the button, or NO_POINTER.
     */
    private static final class Btn {

        final int key;
        final int icon;

        float x, y, w, h;
        int pointer = NO_POINTER;

        Btn(int key, int icon) {
            this.key = key;
            this.icon = icon;
        }

        /**
         * Bounds are half-open, so a point on a shared edge belongs to only one cell.
         */
        boolean hit(float px, float py) {
            return px >= x && px < x + w && py >= y && py < y + h;
        }
    }
}

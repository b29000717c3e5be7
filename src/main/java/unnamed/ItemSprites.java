/*
 * Builds per-kind item records from parallel tables and draws item icons from one shared sheet,
 * where the 16x16 icon for kind k starts at y = (k + 2) * 16. Each drawing helper catches any
 * exception and fills a 16 px square instead. drawItemGrid draws in two passes over the same
 * layout: first the icons and blinking highlight, then the count text, so the numbers appear above
 * the icons.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemSprites {
    public static final String[] ITEM_NAMES = Strings.itemNames();
    /**
     * Pixel gap added to each cell stride; it also sets the margin of the selection highlight.
     */
    private static int CELL_GAP = 2;
    /**
     * Icons per row in drawItemGrid before it wraps to the next row.
     */
    public static int GRID_COLUMNS = 4;
    /**
     * Per-kind byte copied into spriteFrame, indexed by kind.
     */
    private static byte[] ITEM_FRAMES = {2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, -1, -1,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static byte[] ITEM_COLORS = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    public byte kind;
    public byte owned;
    public byte selectedCount;
    public byte pending;
    public int xuPrice;
    public int luongPrice;
    public boolean isFlagged;
    public boolean isSpecial;
    public String name;
    public byte color;
    public byte spriteFrame;
    /**
     * Copied from BattleCanvas.itemImage once, when this class initialises.
     */
    private static Image iconSheet = BattleCanvas.itemImage;

    /**
     * kind must be a valid index into ITEM_NAMES, ITEM_COLORS and ITEM_FRAMES, otherwise the array
     * reads throw. Kinds 0 and 1 are flagged and have the passed owned count replaced by 99. Kinds 12 to
     * 15 are marked special.
     */
    public ItemSprites(byte kind, byte owned, int xuPrice, int luongPrice) {
        this.kind = kind;
        this.owned = owned;
        this.selectedCount = 0;
        this.pending = 0;
        this.xuPrice = xuPrice;
        this.luongPrice = luongPrice;
        this.name = ITEM_NAMES[kind];
        this.color = ITEM_COLORS[kind];
        this.spriteFrame = ITEM_FRAMES[kind];
        this.isSpecial = false;
        switch (kind) {
            case 0:
            case 1:
                this.isFlagged = true;
                this.owned = (byte) 99;
                break;
            case 12:
                this.isSpecial = true;
                break;
            case 13:
                this.isSpecial = true;
                break;
            case 14:
                this.isSpecial = true;
                break;
            case 15:
                this.isSpecial = true;
                break;
        }
    }

    /**
     * Passes px + 8, py + 8, the centre of a 16 px cell, while drawItemIcon passes px, py; both
     * use the same sheet frame.
     */
    public static void drawItemStatic(Graphics g, int kind, int px, int py) {
        try {
            Utils.drawClipped(g, iconSheet, 0, (kind + 2) << 4, 16, 16, 0, px + 8, py + 8, 3);
        } catch (Exception ex) {
            g.setColor(0xFFFFFF);
            g.fillRect(px, py, 16, 16);
        }
    }

    public static void drawItemIcon(Graphics g, int kind, int px, int py, int unused) {
        try {
            Utils.drawClipped(g, iconSheet, 0, (kind + 2) << 4, 16, 16, 0, px, py, 33);
        } catch (Exception ex) {
            g.setColor(0xFFFFFF);
            g.fillRect(px, py, 16, 16);
        }
    }

    /**
     * The cell stride is 18 px, or 40 px when hasCounter is set. Example with GRID_COLUMNS 4 and
     * no counter: item 5 lands at column 1, row 1, which is (px + 18, py + 18). selectedIdx below
     * 0 disables the highlight.
     */
    public static void drawItemGrid(Graphics g, int[] kinds, int selectedIdx, int px, int py,
            boolean hasCounter, byte[] counts) {
        int col = 0;
        int row = 0;
        byte cellSize = hasCounter ? (byte) (CELL_GAP + 16 + 22) : (byte) (CELL_GAP + 16);

        for (int i = 0; i < kinds.length; i++) {
            int cx = px + col * cellSize;
            int cy = py + row * cellSize;

            if (selectedIdx >= 0 && i == selectedIdx) {
                // blinking highlight behind the selected icon
                g.setColor(selnoVo.MainCanvas.frameCount % 5 > 2 ? 0xFFFF00 : 0xFF0000);
                // An 18 px square reaching 1 px beyond the icon on each side; its colour changes
                // as frameCount % 5 crosses 2.
                g.fillRect(cx - CELL_GAP / 2, cy - CELL_GAP / 2, CELL_GAP + 16, CELL_GAP + 16);
            }

            try {
                Utils.drawClipped(g, iconSheet, 0, (kinds[i] + 2) << 4, 16, 16, 0, cx, cy, 0);
            } catch (Exception ex) {
                // This fallback fills with whichever colour was last set, not white.
                g.fillRect(cx, cy, 16, 16);
            }

            col++;
            if (col > GRID_COLUMNS - 1) {
                row++;
                col = 0;
            }
        }

        // Resets the layout counters so the second pass walks the same cell positions as the
        // first.
        col = 0;
        row = 0;
        for (int i = 0; i < kinds.length; i++) {
            int cx = px + col * cellSize;
            BaseScreen2 cmd = selnoVo.MainCanvas.ui;
            BattleCanvas battle = BattleCanvas.instance;
            int cy = py + row * cellSize;
            // If counts is shorter than kinds, the index error is caught and that cell simply gets
            // no number.
            try {
                // a count of 100 is drawn without a number
                String text = counts[i] == 100 ? "" : String.valueOf(counts[i]);
                // The offset of 12 places the number near the lower right of the 16 px icon.
                Fonts.small.drawString(g, text, cx + 12, cy + 12, 0);
            } catch (Exception ex) {
            }

            col++;
            if (col > GRID_COLUMNS - 1) {
                row++;
                col = 0;
            }
        }
    }

    /**
     * Instance form of the icon draw, using this record's own kind at px, py.
     */
    public final void drawAt(Graphics g, int px, int py) {
        try {
            Utils.drawClipped(g, iconSheet, 0, (this.kind + 2) << 4, 16, 16, 0, px, py, 0);
        } catch (Exception ex) {
            g.setColor(0xFFFFFF);
            g.fillRect(px, py, 16, 16);
        }
    }
}

package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's bitmap fonts. Every font draws from one glyph sheet, /font/glyphs.png (white glyphs,
 * alpha = coverage, made once from DejaVu Sans at two sizes), whose glyph places and widths are in
 * /font/glyphs.dat. Each font object is that sheet recoloured once, optionally laid over a
 * one-pixel dark outline (for text over pictures and dark bars) and made one pixel bolder.
 *
 * Alignment: 0 left, 1 right, 2 and 3 centred on x; y is the top of the line (callers pass 3 for
 * titles at y 3 and centre labels vertically themselves). Values of 4 and up are MIDP Graphics
 * anchors (HCENTER, VCENTER, RIGHT, BOTTOM, BASELINE).
 */
public final class Fonts {
    private static final int NORMAL = 0;
    private static final int SMALL = 1;

    private static final int BLACK = 0x000000;
    private static final int WHITE = 0xFFFFFF;
    private static final int GREY = 0x707070;
    private static final int YELLOW = 0xFFE040;
    private static final int GREEN = 0x50F050;
    private static final int RED = 0xFF4040;
    private static final int ORANGE = 0xFFA020;

    // Glyph sheet and its tables, per size: the characters in rising order, their place in the
    // sheet, cell width, cell offset from the pen and advance.
    private static int sheetWidth;
    private static int[] sheetPixels;
    private static char[][] chars = new char[2][0];
    private static short[][] glyphX = new short[2][];
    private static short[][] glyphY = new short[2][];
    private static byte[][] cellWidth = new byte[2][];
    private static byte[][] cellOffset = new byte[2][];
    private static byte[][] advance = new byte[2][];
    private static int[] lineHeights = new int[2];
    private static int[] ascents = new int[2];
    private static int[] cellTops = new int[2];
    private static int[] cellHeights = new int[2];

    static {
        try {
            InputStream in = Utils.openResource("/font/glyphs.dat");
            DataInputStream data = new DataInputStream(in);
            int sizes = data.readUnsignedByte();
            for (int s = 0; s < sizes && s < 2; s++) {
                lineHeights[s] = data.readUnsignedByte();
                ascents[s] = data.readUnsignedByte();
                cellTops[s] = data.readUnsignedByte();
                cellHeights[s] = data.readUnsignedByte();
                int count = data.readUnsignedShort();
                chars[s] = new char[count];
                glyphX[s] = new short[count];
                glyphY[s] = new short[count];
                cellWidth[s] = new byte[count];
                cellOffset[s] = new byte[count];
                advance[s] = new byte[count];
                for (int i = 0; i < count; i++) {
                    chars[s][i] = data.readChar();
                    glyphX[s][i] = data.readShort();
                    glyphY[s][i] = data.readShort();
                    cellWidth[s][i] = data.readByte();
                    cellOffset[s][i] = data.readByte();
                    advance[s][i] = data.readByte();
                }
            }
            data.close();
            Image sheet = Image.createImage("/font/glyphs.png");
            sheetWidth = sheet.getWidth();
            sheetPixels = new int[sheetWidth * sheet.getHeight()];
            sheet.getRGB(sheetPixels, 0, sheetWidth, 0, 0, sheetWidth, sheet.getHeight());
        } catch (Exception e) {
            // Without the sheet every text is drawn as nothing and measures 0 wide.
            e.printStackTrace();
        }
    }

    // The font styles; the names the screens use point at them below.
    private static final Fonts blackText = new Fonts(NORMAL, BLACK, -1, false);
    private static final Fonts blackSmall = new Fonts(SMALL, BLACK, -1, false);
    private static final Fonts greyText = new Fonts(NORMAL, GREY, -1, false);
    private static final Fonts whiteText = new Fonts(NORMAL, WHITE, BLACK, false);
    private static final Fonts whiteBold = new Fonts(NORMAL, WHITE, BLACK, true);
    private static final Fonts whiteSmall = new Fonts(SMALL, WHITE, BLACK, false);
    private static final Fonts yellowText = new Fonts(NORMAL, YELLOW, BLACK, false);
    private static final Fonts yellowBold = new Fonts(NORMAL, YELLOW, BLACK, true);
    private static final Fonts yellowSmall = new Fonts(SMALL, YELLOW, BLACK, false);
    private static final Fonts greenText = new Fonts(NORMAL, GREEN, BLACK, false);
    private static final Fonts redText = new Fonts(NORMAL, RED, BLACK, false);
    private static final Fonts redBold = new Fonts(NORMAL, RED, BLACK, true);
    private static final Fonts orangeText = new Fonts(NORMAL, ORANGE, BLACK, false);

    // Body text on light panels, rows and the sky.
    public static final Fonts normal = blackText;
    public static final Fonts normalFont = blackText;
    public static final Fonts plain = blackText;
    public static final Fonts plainFont = blackText;
    public static final Fonts regular = blackText;
    public static final Fonts text = blackText;
    public static final Fonts font = blackText;
    public static final Fonts textFont = blackText;
    public static final Fonts bodyFont = blackText;
    public static final Fonts mainFont = blackText;
    public static final Fonts defaultFont = blackText;
    public static final Fonts label = blackText;
    public static final Fonts itemFont = blackText;
    public static final Fonts listFont = blackText;
    public static final Fonts menuFont = blackText;
    public static final Fonts measureFont = blackText;
    public static final Fonts primary = blackText;
    public static final Fonts infoFont = blackText;
    public static final Fonts hintFont = blackText;
    public static final Fonts small = blackSmall;
    public static final Fonts smallFont = blackSmall;
    public static final Fonts wrapFont = blackSmall;
    public static final Fonts muted = greyText;

    // Titles, headers and text on the dark blue bars and boxes.
    public static final Fonts titleFont = whiteBold;
    public static final Fonts title = whiteBold;
    public static final Fonts heading = whiteBold;
    public static final Fonts caption = whiteBold;
    public static final Fonts header = whiteText;
    public static final Fonts headerFont = whiteText;
    public static final Fonts bold = whiteBold;
    public static final Fonts boldFont = whiteBold;
    public static final Fonts bigFont = whiteBold;
    public static final Fonts largeFont = whiteBold;
    public static final Fonts secondary = whiteText;
    public static final Fonts labelFont = whiteText;
    public static final Fonts neutralFont = whiteText;

    // Values that tell good from bad.
    public static final Fonts highlight = yellowText;
    public static final Fonts highlightFont = yellowText;
    public static final Fonts accentFont = yellowText;
    public static final Fonts valueFont = greenText;
    public static final Fonts increaseFont = greenText;
    public static final Fonts changedFont = greenText;
    public static final Fonts enough = greenText;
    public static final Fonts decreaseFont = redText;
    public static final Fonts lacking = redText;
    public static final Fonts lowTierFont = greenText;
    public static final Fonts midTierFont = orangeText;
    public static final Fonts highTierFont = redText;
    public static final Fonts greenFont = greenText;
    public static final Fonts redFont = redText;

    // Small labels on icons, bubbles and units; battle numbers and names.
    public static final Fonts TextDrawer = whiteSmall;
    public static final Fonts countFont = whiteSmall;
    public static final Fonts badgeFont = yellowSmall;
    public static final Fonts numberFont = whiteSmall;
    public static final Fonts teamAFont = greenText;
    public static final Fonts teamBFont = redText;
    public static final Fonts popupFont = yellowBold;
    public static final Fonts damageFont = redBold;

    private final int size;
    private final int color;
    private final int outline;
    private final boolean boldFace;
    /** One pixel added to each advance of bold or outlined glyphs, so their fills never touch. */
    private final int spacing;
    private Image image;
    private Image outlineImage;

    private Fonts(int size, int color, int outline, boolean boldFace) {
        this.size = size;
        this.color = color;
        this.outline = outline;
        this.boldFace = boldFace;
        this.spacing = boldFace || outline >= 0 ? 1 : 0;
    }

    /**
     * Makes, on first use, the sheet in this font's colour and, for outlined fonts, the sheet of
     * the outlines: each glyph grown by one pixel, in the outline colour.
     */
    private Image image() {
        if (this.image == null && sheetPixels != null) {
            int height = sheetPixels.length / sheetWidth;
            int[] fill = new int[sheetPixels.length];
            int[] rim = this.outline >= 0 ? new int[sheetPixels.length] : null;
            // Cells are worked one by one so that the bold and outline pixels never reach into a
            // neighbouring cell.
            for (int i = 0; i < chars[this.size].length; i++) {
                tintCell(fill, rim, glyphX[this.size][i], glyphY[this.size][i],
                        cellWidth[this.size][i] & 0xFF, cellHeights[this.size]);
            }
            if (rim != null) {
                this.outlineImage = Image.createRGBImage(rim, sheetWidth, height, true);
            }
            this.image = Image.createRGBImage(fill, sheetWidth, height, true);
        }
        return this.image;
    }

    private void tintCell(int[] fill, int[] rim, int x0, int y0, int w, int h) {
        int[] alpha = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = sheetPixels[(y0 + y) * sheetWidth + x0 + x] >>> 24;
                // Bold: each pixel also takes the coverage of its left neighbour.
                if (this.boldFace && x > 0) {
                    a = Math.max(a, sheetPixels[(y0 + y) * sheetWidth + x0 + x - 1] >>> 24);
                }
                alpha[y * w + x] = a;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = (y0 + y) * sheetWidth + x0 + x;
                fill[at] = (alpha[y * w + x] << 24) | this.color;
                if (rim != null) {
                    int o = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int nx = x + dx, ny = y + dy;
                            if (nx >= 0 && ny >= 0 && nx < w && ny < h) {
                                o = Math.max(o, alpha[ny * w + nx]);
                            }
                        }
                    }
                    rim[at] = (o << 24) | this.outline;
                }
            }
        }
    }

    /** Index of c in the size's table, or of '?' when the sheet lacks c; -1 for control characters. */
    private int glyph(char c) {
        if (c < ' ') {
            return -1;
        }
        char[] table = chars[this.size];
        int lo = 0, hi = table.length - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (table[mid] < c) {
                lo = mid + 1;
            } else if (table[mid] > c) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return c == '?' ? -1 : glyph('?');
    }

    public final void drawString(Graphics g, String s, int x, int y, int align) {
        if (s == null || s.length() == 0) {
            return;
        }
        int w = stringWidth(s);
        if (align < 4) {
            if (align == 1) {
                x -= w;
            } else if (align >= 2) {
                x -= w / 2;
            }
        } else {
            if ((align & Graphics.HCENTER) != 0) {
                x -= w / 2;
            } else if ((align & Graphics.RIGHT) != 0) {
                x -= w;
            }
            if ((align & Graphics.VCENTER) != 0) {
                y -= lineHeights[this.size] / 2;
            } else if ((align & Graphics.BASELINE) != 0) {
                y -= ascents[this.size];
            } else if ((align & Graphics.BOTTOM) != 0) {
                y -= lineHeights[this.size];
            }
        }
        Image sheet = image();
        if (sheet == null) {
            return;
        }
        // Outlines go under the whole line first, so no outline covers a neighbouring glyph.
        if (this.outlineImage != null) {
            drawGlyphs(g, this.outlineImage, s, x, y);
        }
        drawGlyphs(g, sheet, s, x, y);
    }

    private void drawGlyphs(Graphics g, Image sheet, String s, int x, int y) {
        int top = y - cellTops[this.size];
        int h = cellHeights[this.size];
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int k = glyph(c);
            if (k < 0) {
                continue;
            }
            if (c != ' ') {
                g.drawRegion(sheet, glyphX[this.size][k], glyphY[this.size][k], cellWidth[this.size][k] & 0xFF, h, 0,
                        x + cellOffset[this.size][k], top, 0);
            }
            x += advance[this.size][k] + this.spacing;
        }
    }

    public final void drawText(Graphics g, String s, int x, int y, int align) {
        drawString(g, s, x, y, align);
    }

    public final void draw(Graphics g, String s, int x, int y, int align) {
        drawString(g, s, x, y, align);
    }

    public final int stringWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            int k = glyph(s.charAt(i));
            if (k >= 0) {
                w += advance[this.size][k] + this.spacing;
            }
        }
        return w;
    }

    public final int textWidth(String s) {
        return stringWidth(s);
    }

    public final int getWidth(String s) {
        return stringWidth(s);
    }

    public final int width(String s) {
        return stringWidth(s);
    }

    public final int getHeight() {
        return lineHeights[this.size];
    }

    public final int lineHeight() {
        return getHeight();
    }

    /**
     * Breaks text into lines no wider than maxWidth: at '\n', then between words; a word wider
     * than the line is cut between characters.
     */
    public final String[] splitLines(String s, int maxWidth) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= s.length()) {
            int end = s.indexOf('\n', start);
            if (end < 0) {
                end = s.length();
            }
            String line = "";
            int i = start;
            while (i < end) {
                int wordEnd = s.indexOf(' ', i);
                if (wordEnd < 0 || wordEnd > end) {
                    wordEnd = end;
                }
                String word = s.substring(i, wordEnd);
                String joined = line.length() == 0 ? word : line + " " + word;
                if (stringWidth(joined) <= maxWidth) {
                    line = joined;
                } else {
                    if (line.length() > 0) {
                        lines.addElement(line);
                    }
                    // A word too wide on its own is cut where it passes the width.
                    while (stringWidth(word) > maxWidth && word.length() > 1) {
                        int n = 1;
                        while (n < word.length() && stringWidth(word.substring(0, n + 1)) <= maxWidth) {
                            n++;
                        }
                        lines.addElement(word.substring(0, n));
                        word = word.substring(n);
                    }
                    line = word;
                }
                i = wordEnd + 1;
            }
            lines.addElement(line);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public final String[] wrapText(String s, int maxWidth) {
        return splitLines(s, maxWidth);
    }

    public final String[] wrap(String s, int maxWidth) {
        return splitLines(s, maxWidth);
    }

    /** s with every occurrence of find replaced by with. */
    public static String replace(String s, String find, String with) {
        if (find.length() == 0) {
            return s;
        }
        StringBuffer out = new StringBuffer();
        int from = 0;
        int at;
        while ((at = s.indexOf(find, from)) >= 0) {
            out.append(s.substring(from, at)).append(with);
            from = at + find.length();
        }
        return out.append(s.substring(from)).toString();
    }
}

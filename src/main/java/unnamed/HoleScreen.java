/*
 * Screen for punching holes into a gear. setLevel picks the gear and resets all dialog and
 * drilling state, and setup stores the fee, success rate, slot limit and required items. Soft keys
 * are rebuilt from three flags in priority order: running, showResult, confirming. Small Action
 * classes flip those flags through the static helpers. startDrilling starts a spinner on the next
 * slot, and handleSoftKeys counts ticks each frame. Once a result exists and 100 ticks have
 * passed, it appends a slot on success and shows the outcome.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import selnoVo.MainCanvas;

public final class HoleScreen extends SoftKeyScreen {

    /**
     * Shared screen; CancelAction works on this instance directly instead of a passed reference.
     */
    public static final HoleScreen INSTANCE = new HoleScreen();
    /**
     * Per-dot colour and size for the spinner; SIZES has six entries and sets the dot count, and
     * the leading dot is largest.
     */
    private static final int[] COLORS = {0xFFFFFF, 0xFFDD49, 0xFF9900, 0xFF6600, 0xFF3300, 0xFF0000};
    private static final int[] SIZES = {4, 3, 3, 2, 2, 1};
    /**
     * Slot limit, 3 until setup replaces it.
     */
    private int maxSlots = 3;
    /**
     * Mirrors the length of the gear's linkedIds, so each successful punch adds one.
     */
    private int usedSlots;
    private Gear level;
    private final LabeledIcon infoLabel = new LabeledIcon();
    private final ItemGrid progressBar;
    private int coins = 0;
    private int cash = 0;
    private double rate = 0.0;
    private Requirement[] items;
    private final MessageBox confirmPanel = new MessageBox();
    private final MessageBox resultPanel = new MessageBox();
    private boolean confirming = false;
    private boolean showResult = false;
    private boolean running = false;
    /**
     * Frames since drilling began; it also drives the spinner's dot positions and blinking.
     */
    private int tick = 0;
    /**
     * Outcome from setResult; null while waiting, and cleared again once applied.
     */
    private Boolean result = null;

    public HoleScreen() {
        this.progressBar = new ItemGrid();
        this.progressBar.setCursor(new SpinnerPainter(this));
    }

    /**
     * The grid is rebuilt with the current level because maxSlots may have changed.
     */
    public final void setup(int coins, int cash, double rate, int maxSlots, Requirement[] items) {
        this.coins = coins;
        this.cash = cash;
        this.rate = rate;
        this.maxSlots = maxSlots;
        this.items = items;
        this.progressBar.setItem(this.level, this.maxSlots);
        this.updateButtons();
    }

    /**
     * Counts held items by scanning EquipScreen.allEquips for an iconMode entry whose durability
     * equals the id, returning that entry's stackCount. Only the first match counts, and the
     * result is 0 when the list is null or nothing matches.
     */
    private static int findSlotValue(int id) {
        Vector equips = EquipScreen.allEquips;
        if (equips == null) return 0;
        for (int i = 0; i < equips.size(); i++) {
            Gear item = (Gear) equips.elementAt(i);
            if (item.iconMode && item.durability == id) return item.stackCount;
        }
        return 0;
    }

    /**
     * Choosing a gear cancels any confirm, result or drilling in progress. Used slots are read
     * from the linkedIds length, or 0 when it is null. With a null gear the old label and grid
     * stay, but paint draws only the base screen.
     */
    public final void setLevel(Gear level) {
        this.level = level;
        this.confirming = false;
        this.showResult = false;
        this.running = false;
        this.tick = 0;
        this.result = null;
        this.confirmPanel.hide();
        this.resultPanel.hide();
        if (level != null) {
            this.usedSlots = level.linkedIds != null ? level.linkedIds.length : 0;
            this.infoLabel.set(level, Fonts.normal);
            this.progressBar.setItem(level, this.maxSlots);
        }
        this.updateButtons();
    }

    /**
     * The message is shown at once, but the outcome is applied only when handleSoftKeys reaches
     * 100 ticks. The default success or failure text is used only if this panel is no longer
     * visible then.
     */
    public final void setResult(boolean success, String message) {
        this.result = new Boolean(success);
        this.resultPanel.show(message);
    }

    public final Requirement[] getItems() {
        return this.items;
    }

    public final int getCoins() {
        return this.coins;
    }

    public final int getCash() {
        return this.cash;
    }

    public final Gear getLevel() {
        return this.level;
    }

    /**
     * Lays required items out as 18-pixel cells 4 pixels apart, centred on centerX. For 3 items
     * the row is 3*18 + 2*4 = 62 wide, starting 31 left of centre.
     */
    private void drawItems(Graphics g, int centerX, int y) {
        if (this.items == null || this.items.length == 0) return;
        int count = this.items.length;
        int cellSize = 18;
        int gap = 4;
        int totalWidth = count * cellSize + (count - 1) * gap;
        int startX = centerX - totalWidth / 2;

        for (int i = 0; i < count; i++) {
            Requirement req = this.items[i];
            int cellX = startX + i * (cellSize + gap);
            int slotId = req.getItemId();
            int have = findSlotValue(slotId);
            int need = req.getCount();

            g.setColor(0xFFDB49);
            g.fillRect(cellX, y, cellSize, cellSize);
            g.setColor(0x24496D);
            g.drawRect(cellX, y, cellSize - 1, cellSize - 1);

            if (ImageCache.hasImage(slotId)) {
                Image icon = ImageCache.getImage(slotId);
                if (icon != null) {
                    g.drawImage(icon, cellX + cellSize / 2, y + cellSize / 2, 3);
                }
            } else {
                // The icon is not cached yet, so it is requested and the cell stays without an
                // icon this frame.
                Analytics.getInstance().requestImage((byte) 1, (short) slotId, (byte) -1);
            }

            // The held count is capped at need, so holding 7 of 5 prints 5/5, in the enough font.
            String countStr = Math.min(have, need) + "/" + need;
            int textY = y + cellSize + 1;
            Fonts countFont = (have >= need) ? Fonts.enough : Fonts.lacking;
            countFont.drawString(g, countStr, cellX + cellSize / 2, textY, 2);
        }
    }

    static int getSlotValue(HoleScreen screen, int id) {
        return findSlotValue(id);
    }

    static MessageBox getConfirmPanel(HoleScreen screen) {
        return screen.confirmPanel;
    }

    static void refresh(HoleScreen screen) {
        screen.updateButtons();
    }

    // Dots run around a square outline; the outline itself blinks.
    static void drawSpinner(HoleScreen screen, Graphics g, int centerX, int centerY, int spacing) {
        int[] colors = COLORS;
        int[] sizes = SIZES;
        // Each dot trails the previous one by 3 ticks on a loop of 4*dotSpacing steps. With
        // spacing 18 the side is 22 and the loop 88. At tick 5, dot 2 gets (5-6)%88 = -1, wrapped
        // to 87, which lands on the last side.
        int dotSpacing = spacing + 4;
        for (int i = 0; i < sizes.length; i++) {
            int pos = (screen.tick - i * 3) % (dotSpacing * 4);
            if (pos < 0) pos += dotSpacing * 4;

            int x, y;
            // The sides are walked clockwise from the top-left corner: along the top rightwards,
            // down the right, leftwards along the bottom, up the left.
            if (pos < dotSpacing) {
                int offset = (dotSpacing / 2);
                x = centerX - offset + pos;
                y = centerY - offset;
            } else if (pos < dotSpacing * 2) {
                x = centerX + dotSpacing / 2;
                y = centerY - dotSpacing / 2 + (pos - dotSpacing);
            } else if (pos < dotSpacing * 3) {
                x = centerX + dotSpacing / 2 - (pos - dotSpacing * 2);
                y = centerY + dotSpacing / 2;
            } else {
                x = centerX - dotSpacing / 2;
                y = centerY + dotSpacing / 2 - (pos - dotSpacing * 3);
            }

            g.setColor(colors[i % colors.length]);
            int size = sizes[i];
            g.fillRect(x - size / 2, y - size / 2, size, size);
        }

        // The outline shows on 3 of every 6 ticks, one pixel outside the spacing square.
        if (screen.tick % 6 < 3) {
            g.setColor(colors[0]);
            g.drawRect(centerX - spacing / 2 - 1, centerY - spacing / 2 - 1,
                    spacing + 1, spacing + 1);
        }
    }

    static boolean setConfirming(HoleScreen screen, boolean confirming) {
        screen.confirming = confirming;
        return confirming;
    }

    static MessageBox getResultPanel(HoleScreen screen) {
        return screen.resultPanel;
    }

    static boolean setShowResult(HoleScreen screen, boolean showResult) {
        screen.showResult = showResult;
        return showResult;
    }

    /**
     * Priority order for the soft keys. While drilling there are no keys. While a result shows,
     * there is only an OK that dismisses it. During confirmation the keys are confirm and cancel.
     * Otherwise there is close, plus a punch key only when a gear is set, a slot is free and a
     * coin or cash fee is above 0.
     */
    private void updateButtons() {
        if (this.running) {
            this.leftKey = null;
            this.centerKey = null;
            this.rightKey = null;
            return;
        }
        if (this.showResult) {
            this.leftKey = null;
            this.centerKey = new Command2("OK", new DismissAction(this));
            this.rightKey = null;
            return;
        }
        boolean hasCurrency = this.coins > 0 || this.cash > 0;
        if (this.confirming) {
            this.leftKey = new Command2(Strings.confirmLabel(), new BuyAction(this));
            this.centerKey = null;
            this.rightKey = new Command2(Strings.cancelLabel(), new ConfirmAction3(this));
        } else {
            this.rightKey = new Command2(Strings.closeLabel(), new CancelAction((byte) 0));
            if (this.level != null && this.usedSlots < this.maxSlots && hasCurrency) {
                this.centerKey = new Command2(Strings.punchHoleLabel(), new ShowConfirmAction(this));
            } else {
                this.centerKey = null;
            }
            this.leftKey = null;
        }
    }

    @Override
    public final void handleSoftKeys() {
        super.handleSoftKeys();
        this.updateButtons();
        if (this.running) {
            this.tick++;
            if (this.result != null && this.tick >= 100) {
                this.running = false;
                this.tick = 0;
                this.progressBar.clearSelection();
                if (this.result != null && this.result) {
                    if (this.level != null) {
                        int oldLen = this.level.linkedIds != null ? this.level.linkedIds.length : 0;
                        // Success copies linkedIds into an array one longer with -1 in the new
                        // last entry, so [5] becomes [5, -1]; the used count and grid follow the
                        // new length.
                        int[] newIds = new int[oldLen + 1];
                        for (int i = 0; i < oldLen; i++) {
                            newIds[i] = this.level.linkedIds[i];
                        }
                        newIds[oldLen] = -1;
                        this.level.linkedIds = newIds;
                        this.usedSlots = this.level.linkedIds.length;
                        this.progressBar.setItem(this.level, this.maxSlots);
                    }
                    Analytics.getInstance().notifyHolePunched(this.level.score);
                    if (!this.resultPanel.isVisible()) {
                        this.resultPanel.show("Đục lỗ thành công!");
                    }
                    this.showResult = true;
                } else if (this.result != null) {
                    if (!this.resultPanel.isVisible()) {
                        this.resultPanel.show("Đục lỗ thất bại!");
                    }
                    this.showResult = true;
                }
                this.result = null;
                this.updateButtons();
            }
        }
        // Grid images are loaded every frame, whatever state the screen is in.
        this.progressBar.loadImages();
    }

    @Override
    public final void paint(Graphics g) {
        // Any translation left by earlier painting is undone, so the coordinates below are
        // screen-absolute.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        int w = MainCanvas.screenWidth;
        int h = MainCanvas.screenHeight;
        g.setClip(0, 0, w, h);

        if (this.level == null) {
            super.paint(g);
            return;
        }
        int gridHeight = this.progressBar.getHeight();
        int cardW = this.progressBar.getWidth();
        int itemExtra = (this.items != null && this.items.length > 0) ? 24 : 0;
        // The card height is the grid plus fixed room for text, with 24 more when items are
        // listed. It is centred on the grid width and raised 20 pixels above the middle.
        int cardH = gridHeight + 80 + 64 + itemExtra;
        int cardX = w / 2 - cardW / 2;
        int cardY = h / 2 - cardH / 2 - 20;

        BaseScreen2.drawPanel(cardX, cardY, cardW, cardH, g);

        int y = cardY + 8;
        int t = Fonts.title.getWidth(Strings.punchHoleLabel()) + 16;
        g.setColor(0x3A7AB8);
        g.fillRect(w / 2 - t / 2, y - 2, t, 20);
        Fonts.title.drawString(g, Strings.punchHoleLabel(), w / 2, y, 2);

        y += 20;
        this.infoLabel.paint(g, w / 2 - this.infoLabel.getWidth() / 2, y);
        y += this.infoLabel.getHeight();
        String remaining = "Lỗ đã đục: " + this.usedSlots + "/" + this.maxSlots;
        Fonts countColor = (this.usedSlots == this.maxSlots) ? Fonts.highlight : Fonts.normal;
        countColor.drawString(g, remaining, w / 2, y, 2);
        y += 18;
        this.progressBar.paint(g, w / 2, y);
        y += gridHeight + 6;
        boolean hasCoins = this.coins > 0;
        boolean hasCash = this.cash > 0;
        boolean hasAny = hasCoins || hasCash;
        // A full gear shows only the full-slot text. Rate, fee and items appear only when setup
        // gave a fee above 0; otherwise the loading text is shown.
        if (this.usedSlots >= this.maxSlots) {
            Fonts.highlight.drawString(g, "Đã đục đủ slot!", w / 2, y, 2);
        } else if (hasAny) {
            String prob = "Tỉ lệ: " + this.rate + "%";
            Fonts.normal.drawString(g, prob, w / 2, y, 2);
            y += 16;
            String cost;
            // The fee line names both currencies, only xu, or only lượng, with grouped digits.
            if (hasCoins && hasCash) {
                cost = "Phí: " + Utils.formatGrouped((long) this.coins)
                        + " xu + " + Utils.formatGrouped((long) this.cash) + " lượng";
            } else if (hasCoins) {
                cost = "Phí: " + Utils.formatGrouped((long) this.coins) + " xu";
            } else {
                cost = "Phí: " + Utils.formatGrouped((long) this.cash) + " lượng";
            }
            Fonts.normal.drawString(g, cost, w / 2, y, 2);
            y += 16;
            if (this.items != null && this.items.length > 0) {
                this.drawItems(g, w / 2, y);
            }
        } else {
            Fonts.normal.drawString(g, "Đang tải...", w / 2, y, 2);
        }

        // The confirm panel is shown from paint, so setting confirming is enough to make it appear
        // on the next frame.
        if (this.confirming) {
            this.confirmPanel.show("Xác nhận đục lỗ?");
            this.confirmPanel.paint(g);
        }
        if (this.showResult) {
            this.resultPanel.paint(g);
        }
        super.paint(g);
    }

    /**
     * Highlights grid slot usedSlots, the next free one, and clears every soft key until
     * handleSoftKeys applies the result.
     */
    public final void startDrilling() {
        this.running = true;
        this.tick = 0;
        this.result = null;
        this.progressBar.select(this.usedSlots);
        this.updateButtons();
    }
}

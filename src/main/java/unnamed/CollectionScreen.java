/*
 * Shows the card collection as a scrollable list of sets, each with title, stars, level, card
 * icons and owned count. onEnter clears state and sends a card request packet, and the list stays
 * in its loading state until setData or setMessage is called. update handles up/down keys, drags
 * and taps, moving the selection and a target scroll; tick eases currentScroll toward that target
 * and recomputes maxScroll; paint draws the rows at currentScroll. The soft keys open CardDetail
 * or the upgrade screen, or go back, and the center key appears only for eligible sets.
 */
package unnamed;

import selnoVo.MainCanvas;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CollectionScreen extends GameScreen {
    public static CollectionScreen instance;
    private LevelInfo[] cards;
    private SaveData[] items;

    private boolean loading = false;
    private String message = null;

    private int selected = 0;
    /**
     * Scroll state is static, so all instances share it and it persists between visits until
     * onEnter resets currentScroll and targetScroll.
     */
    private static int targetScroll = 0;
    private static int currentScroll = 0;
    /**
     * Holds the leftover of the easing step, in sixteenths of a pixel.
     */
    private static int scrollVelocity = 0;
    private static int scrollDelta = 0;
    /**
     * Recomputed by tick from the row count; update clamps against the value from the last tick.
     */
    private static int maxScroll = 0;

    // Drag
    private boolean dragging = false;
    /**
     * currentScroll captured when a press begins; drag offsets are added to it.
     */
    private int dragStart = 0;

    private int listWidth;
    private int listHeight;

    private static Image starImage = null;

    public CollectionScreen() {
        int w = MainCanvas.screenWidth - 40;
        int h = MainCanvas.screenHeight - BaseScreen2.softKeyHeight - 40;

        // rowCount is at least 4. computePanelHeight must run after rowCount is set and before
        // panelHeight is read; here panelHeight acts as the horizontal size (it centers posX) and
        // panelWidth as the vertical size (it centers posY).
        this.rowCount = (w - 56) / 32;
        if (this.rowCount < 4)
            this.rowCount = 4;
        this.computePanelHeight();
        this.posX = MainCanvas.screenWidth / 2 - this.panelHeight / 2;
        this.panelWidth = h;
        this.posY = (MainCanvas.screenHeight - BaseScreen2.softKeyHeight) / 2 - this.panelWidth / 2;
        this.title = Strings.collectionTitle();

        // The list area is 10 px narrower and 70 px shorter than the panel.
        this.listWidth = this.panelHeight - 10;
        this.listHeight = this.panelWidth - 70;

        this.leftKey = new Command2(Strings.detailLabel(), new DetailAction(this));
        this.centerKey = new Command2("Nâng cấp", new UpgradeAction(this));
        this.rightKey = new Command2(Strings.backLabel(), new OpenMenuAction3());
    }

    int getSelected() {
        return selected;
    }

    LevelInfo[] getCardInfo() {
        return cards;
    }

    SaveData[] getSaveData() {
        return items;
    }

    /**
     * Called on every update and after each selection change; the center key exists only for a
     * completed set below level 10 and is set to null otherwise.
     */
    private void updateUpgradeButton() {
        if (cards == null || selected >= cards.length)
            return;
        LevelInfo lvl = cards[selected];
        // Upgrade only for completed sets below level 10
        if (lvl.completed && lvl.height < 10) {
            centerKey = new Command2("Nâng cấp", new UpgradeAction(this));
        } else {
            centerKey = null;
        }
    }

    static {
        try {
            starImage = Image.createImage("/effect/star.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both setters lock on this screen. setData stores the arrays as given and clears loading and
     * any message, so paint switches to the list; items[i] is read for the set at cards[i].
     */
    public synchronized void setData(LevelInfo[] cards, SaveData[] items) {
        this.cards = cards;
        this.items = items;
        this.loading = false;
        this.message = null;
    }

    /**
     * A message replaces the list and ends the loading state.
     */
    public synchronized void setMessage(String msg) {
        this.message = msg;
        this.loading = false;
    }

    // ════════════════════════════════════════════════════════════
    // Button
    // ════════════════════════════════════════════════════════════
    public void update() {
        super.update();
        // Input is ignored until at least one set is loaded.
        if (cards == null || cards.length == 0)
            return;

        updateUpgradeButton();

        // Up (index 2) and down (index 8) move the selection with wraparound, so up from 0 goes to
        // cards.length - 1, and then recenter the scroll target.
        if (MainCanvas.keysPressed[2]) {
            MainCanvas.keysPressed[2] = false;
            selected--;
            if (selected < 0)
                selected = cards.length - 1;
            clampTargetScroll();
            updateUpgradeButton();
        }
        if (MainCanvas.keysPressed[8]) {
            MainCanvas.keysPressed[8] = false;
            selected++;
            if (selected >= cards.length)
                selected = 0;
            clampTargetScroll();
            updateUpgradeButton();
        }

        // Touch drag
        if (MainCanvas.pointerDown) {
            if (!dragging) {
                dragStart = currentScroll;
                dragging = true;
            }
            int diff = MainCanvas.pointerStartY - MainCanvas.pointerY;
            if (Math.abs(diff) > 5) {
                targetScroll = dragStart + diff;
                if (targetScroll < 0)
                    targetScroll = 0;
                if (targetScroll > maxScroll)
                    targetScroll = maxScroll;
            }
        }

        // Touch press
        if (!MainCanvas.pointerDown && dragging) {
            dragging = false;
            // A release within 5 px of the start point counts as a tap.
            if (Math.abs(MainCanvas.pointerStartY - MainCanvas.pointerY) <= 5) {
                int tx = MainCanvas.pointerX;
                int ty = MainCanvas.pointerY;

                if (cards == null || cards.length == 0)
                    return;

                int listX = MainCanvas.screenWidth / 2 - listWidth / 2;
                int listY = posY + 29;
                if (tx >= listX && tx <= listX + listWidth) {
                    if (ty >= listY && ty <= listY + listHeight) {
                        // Rows are 63 px apart (58 high plus a 5 px gap) after 4 px of top
                        // padding; for example listY 100, a tap at y 180 and currentScroll 0 give
                        // (80 - 4) / 63 = 1. Division truncates toward zero, so the top 4 px also
                        // map to row 0, and a tap on a gap maps to the row above it.
                        int clickIdx = (ty - listY + currentScroll - 4) / 63;
                        if (clickIdx >= 0 && clickIdx < cards.length) {
                            // Tapping the selected row opens its detail dialog; tapping another
                            // row only selects it.
                            if (clickIdx == selected) {
                                if (items != null && selected < items.length) {
                                    CardDetail detail = new CardDetail();
                                    detail.setItem(items[selected]);
                                    MainCanvas.currentDialog = detail;
                                }
                            } else {
                                selected = clickIdx;
                                clampTargetScroll();
                            }
                        }
                    }
                }
                updateUpgradeButton();
            }
        }
    }

    private void clampTargetScroll() {
        // Aims to place the selected row near the middle of the list; for example selected 3 with
        // listHeight 200 gives 189 - 100 + 29 = 118, which is then clamped to 0..maxScroll.
        targetScroll = selected * 63 - listHeight / 2 + 29;
        if (targetScroll < 0)
            targetScroll = 0;
        if (targetScroll > maxScroll)
            targetScroll = maxScroll;
    }

    // ════════════════════════════════════════════════════════════
    // Tick (Scroll animation)
    // ════════════════════════════════════════════════════════════
    public void tick() {
        super.tick();
        if (cards == null || cards.length == 0)
            return;
        // Total list height is n rows of 58, n - 1 gaps of 5 and 4 px of padding at top and
        // bottom; for example 4 sets with listHeight 200 give 232 + 15 + 8 - 200 = 55.
        maxScroll = cards.length * 58 + (cards.length - 1) * 5 + 4 + 4 - listHeight;
        if (maxScroll < 0)
            maxScroll = 0;

        if (currentScroll != targetScroll) {
            // Fixed-point easing: four times the remaining distance goes into scrollVelocity, its
            // whole sixteenths move currentScroll, and the low 4 bits stay as a remainder. From 0
            // toward 100 this moves 25 px, then 18 px with 12 carried, closing about a quarter of
            // the gap each tick.
            scrollDelta = (targetScroll - currentScroll) << 2;
            scrollVelocity += scrollDelta;
            currentScroll += scrollVelocity >> 4;
            scrollVelocity &= 0xF;
        }

        // Clamping after the step keeps currentScroll within 0..maxScroll even when the list
        // shrinks.
        if (currentScroll > maxScroll)
            currentScroll = maxScroll;
        if (currentScroll < 0)
            currentScroll = 0;
    }

    // ════════════════════════════════════════════════════════════
    // Main paint
    // ════════════════════════════════════════════════════════════
    public void paint(Graphics g) {
        super.paint(g);

        int listX = MainCanvas.screenWidth / 2 - listWidth / 2;
        int listY = posY + 29;

        g.setColor(0x3A7AB8);
        // Blue background behind the list, extending 6 px above it and 4 px below.
        g.fillRoundRect(listX, posY + 23, listWidth, listHeight + 10, 4, 4);

        g.setClip(listX, listY, listWidth, listHeight);
        // Rows are drawn in list coordinates shifted up by currentScroll; the status texts add
        // currentScroll back so they stay centered in the visible area.
        g.translate(0, -currentScroll);

        if (loading) {
            Fonts.plain.drawString(g, "Đang tải...", MainCanvas.screenWidth / 2, listY + listHeight / 2 + currentScroll, 2);
        } else if (message != null) {
            Fonts.plain.drawString(g, message, MainCanvas.screenWidth / 2, listY + listHeight / 2 + currentScroll, 2);
        } else if (cards == null || cards.length == 0) {
            Fonts.plain.drawString(g, "Chưa có bộ sưu tập", MainCanvas.screenWidth / 2, listY + listHeight / 2 + currentScroll, 2);
        } else {
            // Card list
            int startY = listY;
            int rowH = 58;
            int gap = 5;
            int y = startY + 4;

            for (int i = 0; i < cards.length; i++) {
                LevelInfo lvl = cards[i];
                int x2 = listX + 5;
                int cardW = listWidth - 10;
                boolean sel = (i == selected);

                g.setColor(sel ? 0xFFFDE7 : 0xFFFFFF);
                g.fillRoundRect(x2, y, cardW, rowH, 3, 3);

                if (sel) {
                    // The selected row gets a pale yellow fill and a 2 px border whose color comes
                    // from its star count.
                    g.setColor(TextFormatAction.levelColor(lvl.stars));
                    g.drawRoundRect(x2, y, cardW, rowH, 3, 3);
                    g.drawRoundRect(x2 + 1, y + 1, cardW - 2, rowH - 2, 3, 3);
                }

                g.setColor(0x000000);
                Fonts.plain.drawString(g, lvl.title, x2 + 6, y + 6, 0);

                int txtW = Fonts.plain.stringWidth(lvl.title);

                // Stars next to title
                if (starImage != null) {
                    int starW = starImage.getWidth();
                    for (int s = 0; s < lvl.stars; s++) {
                        // Stars start 10 px past the title's text width and are spaced 2 px apart.
                        g.drawImage(starImage, x2 + 10 + txtW + s * (starW + 2), y + 6, 0);
                    }
                }
                g.setColor(0x000000);
                Fonts.plain.drawString(g, new StringBuffer().append("Cấp độ: +").append(lvl.height).toString(), x2 + cardW - 6, y + 6, 1);

                // Card icons
                int skillX = x2 + 6;
                int skillY = y + 28;
                // Card icons sit 24 px apart (a 20 px icon plus a 4 px gap); a new CardIcon is
                // built for each card on every frame.
                for (int j = 0; j < lvl.levelType && j < lvl.xPositions.length; j++) {
                    CardIcon icon = new CardIcon(lvl.xPositions[j], lvl.flags[j], lvl.tiles[j]);
                    icon.draw(g, skillX + j * 24, skillY);
                }

                // Activated or owned count
                g.setColor(0x000000);
                // When difficulty equals levelType the set is shown as activated; otherwise
                // difficulty/levelType is shown as the owned count.
                if (lvl.difficulty == lvl.levelType) {
                    Fonts.highlight.drawString(g, "Đã kích hoạt", x2 + cardW - 6, skillY + 6, 1);
                } else {
                    Fonts.plain.drawString(g, new StringBuffer().append("Đã sở hữu: ").append(lvl.difficulty).append("/").append(lvl.levelType).toString(), x2 + cardW - 6, skillY + 6, 1);
                }

                y += (rowH + gap);
            }
        }

        // Resetting clip and translation before paintOverlay keeps the overlay unscrolled.
        g.setClip(0, 0, 1000, 1000);
        g.translate(0, -g.getTranslateY());

        paintOverlay(g);
    }

    public void onEnter(BaseScreen2 prev) {
        super.onEnter(prev);
        // Entering clears earlier data and shows the loading text until setData or setMessage is
        // called.
        selected = 0;
        loading = true;
        message = null;
        cards = null;
        items = null;
        currentScroll = 0;
        targetScroll = 0;

        // Send 55/0
        PacketStream s = new PacketStream(ServerListener.CARD_PACKET);
        try {
            // The request is a CARD_PACKET carrying a byte 0 followed by an int 0.
            s.getDataOutput().writeByte(0);
            s.getDataOutput().writeInt(0); // Extra param
            SocketClient.getInstance().send(s);
            s.closeStreams();
        } catch (Exception e) {
            e.printStackTrace();
            message = "Lỗi khi gửi yêu cầu";
            loading = false;
        }
    }
}

package unnamed;

import selnoVo.MainCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Màn hình hiển thị chi tiết một vật phẩm (item detail screen).
 * Hiển thị tên, thời hạn sử dụng và mô tả của vật phẩm.
 */
public final class ItemDetailScreen extends SoftKeyScreen {

    /** Tên vật phẩm hiển thị */
    private String itemName;

    /** Dữ liệu vật phẩm hiện tại */
    private Gear item;

    /** Font màu theo cấp cường hóa của vật phẩm */
    private Fonts rarityFont;

    /** Chuỗi mô tả thời hạn sử dụng ("Vĩnh viễn", "X ngày", "Hết hạn sử dụng") */
    private String expiryText;

    /** Vị trí cuộn hiện tại trong danh sách mô tả */
    private int scrollY = 0;

    /** Giá trị cuộn tối đa (nội dung vượt quá vùng hiển thị) */
    private int maxScroll = 0;

    /** Tọa độ Y bắt đầu kéo bằng touch */
    private int dragStartY = 0;

    /** Giá trị cuộn tại thời điểm bắt đầu kéo */
    private int dragStartScroll = 0;

    /** Đang kéo màn hình bằng touch hay không */
    private boolean dragging = false;

    /** Panel hiển thị tên vật phẩm (LabeledIcon) */
    private final LabeledIcon statsPanel = new LabeledIcon();

    /** Panel vật phẩm vẽ dưới dòng thời hạn (ItemGrid) */
    private final ItemGrid summaryPanel = new ItemGrid();

    /** Khung cuộn bên dưới panel vật phẩm (StatPanel) */
    private final StatPanel descPanel = new StatPanel();

    /**
     * Xử lý các phím điều khiển: cuộn lên/xuống và vuốt cảm ứng.
     */
    @Override
    public final void handleSoftKeys() {
        // Clearing the key flag makes one press scroll 16 px only once.
        super.handleSoftKeys();
        summaryPanel.loadImages();

        // Cuộn lên bằng phím
        if (MainCanvas.keysPressed[2]) {
            MainCanvas.keysPressed[2] = false;
            scrollY -= 16;
            if (scrollY < 0) scrollY = 0;
        }

        // Cuộn xuống bằng phím
        if (MainCanvas.keysPressed[8]) {
            MainCanvas.keysPressed[8] = false;
            scrollY += 16;
            if (scrollY > maxScroll) scrollY = maxScroll;
        }

        // Xử lý vuốt cảm ứng để cuộn
        if (MainCanvas.hasPointerEvents) {
            if (MainCanvas.pointerDown) {
                if (!dragging) {
                    dragStartY = MainCanvas.pointerY;
                    dragStartScroll = scrollY;
                    dragging = true;
                }
                // Dragging up scrolls down by the distance moved; the clamp uses maxScroll from
                // the last paint.
                scrollY = dragStartScroll + (dragStartY - MainCanvas.pointerY);
                if (scrollY < 0) scrollY = 0;
                if (scrollY > maxScroll) scrollY = maxScroll;
            } else {
                dragging = false;
            }
        }
    }

    /**
     * Hàm vẽ màn hình: nền, tên, mô tả, thời hạn, khung cuộn và phím mềm.
     */
    @Override
    public final void paint(Graphics g) {
        // Reset any leftover translation so panel coordinates are absolute.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

        if (item == null) {
            super.paint(g);
            return;
        }

        // Tính toán kích thước panel hiển thị
        int iconH = summaryPanel.getHeight() + 6;
        // Adds the same parts drawn below, in order, plus margins.
        int panelH = statsPanel.getHeight() + 14 + ((item.baseText != null && item.baseText.length() > 0) ? 16 : 0) + 18 + iconH + StatPanel.getHeight() + 20;
        // Keep the panel on screen; the stat window scrolls for the rest.
        panelH = Math.min(panelH, MainCanvas.screenHeight - 20);
        int panelW = summaryPanel.getWidth();
        int panelX = MainCanvas.screenWidth / 2 - panelW / 2;
        int panelY = MainCanvas.screenHeight / 2 - panelH / 2 - 10;

        // Vẽ nền panel
        BaseScreen2.drawFrame(panelX, panelY, panelW, panelH, g);

        // Vẽ tên vật phẩm
        int curY = panelY + 14;
        statsPanel.paint(g, panelX + panelW / 2 - statsPanel.getWidth() / 2, curY);
        curY += statsPanel.getHeight();

        // Vẽ mô tả cơ bản
        if (item.baseText != null && item.baseText.length() > 0) {
            Fonts.normalFont.drawString(g, item.baseText, panelX + panelW / 2, curY, 2);
            curY += 16;
        }

        // Vẽ thời hạn sử dụng
        String label = "Hạn sử dụng: ";
        int labelW = Fonts.normalFont.stringWidth(label);
        int expiryW = Fonts.normalFont.stringWidth(expiryText);
        int startX = panelX + panelW / 2 - (labelW + expiryW) / 2;
        Fonts.normalFont.drawString(g, label, startX, curY, 0);
        // Normal font for permanent, mid tier while days remain, high tier once expired.
        Fonts expiryFont = item.permanent ? Fonts.normalFont :
                (item.daysLeft > 0 ? Fonts.midTierFont : Fonts.highTierFont);
        expiryFont.drawString(g, expiryText, startX + labelW, curY, 0);
        curY += 18;

        // Vẽ panel vật phẩm
        summaryPanel.paint(g, MainCanvas.screenWidth / 2, curY);
        curY += iconH;

        // Xử lý vùng cuộn cho khung mô tả chỉ số
        int scrollHeight = panelH - (curY - panelY) - 20;
        maxScroll = Math.max(0, StatPanel.getHeight() - scrollHeight);
        panelX += 8;
        panelW -= 16;

        // Clip to the stats window, then restore the full screen for the soft keys.
        g.setClip(panelX, curY, panelW, scrollHeight);
        descPanel.setWidth(panelW - 12);
        descPanel.paint(g, panelX + 6, curY, scrollY, scrollHeight);
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

        // Vẽ phím mềm
        super.paint(g);
    }

    /**
     * Thiết lập dữ liệu vật phẩm để hiển thị chi tiết.
     * @param gear Dữ liệu vật phẩm cần hiển thị
     */
    public final void setItem(Gear gear) {
        item = gear;
        // A new item always opens at the top.
        scrollY = 0;
        if (gear != null) {
            itemName = gear.name;
            if (gear.enhanceLevel > 0)
                itemName = itemName + " +" + gear.enhanceLevel;
            // Font by enhance level: 0 normal, 1-3 low, 4-7 mid, 8 and up high.
            rarityFont = gear.enhanceLevel <= 0 ? Fonts.normalFont :
                         gear.enhanceLevel <= 3 ? Fonts.lowTierFont :
                         gear.enhanceLevel <= 7 ? Fonts.midTierFont :
                         Fonts.highTierFont;
            expiryText = gear.permanent ? "Vĩnh viễn" :
                         (gear.daysLeft > 0 ? gear.daysLeft + " ngày" : "Hết hạn sử dụng");
            statsPanel.set(gear, rarityFont);
            statsPanel.setText(itemName);
            int cnt = gear.linkedIds != null ? gear.linkedIds.length : 0;
            summaryPanel.setItem(gear, cnt);
            descPanel.setStats(gear);
        }
        // OK is set even for a null item, so the dialog can always close.
        centerKey = new Command2("OK", new CloseAction3((byte) 0));
    }
}

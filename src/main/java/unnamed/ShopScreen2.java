/*
 * Grid shop screen for buying Gear items. setItems loads the list and works out the row count and
 * scroll limit, and onEnter builds the selection and soft-key commands. update moves the selection
 * by keys, taps or drags, or changes the purchase quantity while the quantity overlay is shown.
 * tick eases scrollY toward scrollTarget, and paint draws the scrolled grid, the balance, the name
 * and price rows and the overlay. Layout and scroll fields are static and shared between
 * instances. Every change of selectedIndex is followed by refreshSelection, which resets
 * quantities and rebuilds the text, commands and scroll target.
 */
package unnamed;

import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 商店界面 - Shop interface
 * 表示一个商店市场/商店菜单
 */
public final class ShopScreen2 extends GameScreen {

    public static ShopScreen2 instance;

    /**
     * Number of grid rows, item count divided by columns and rounded up.
     */
    private static int rowCount2;
    private static int cellSize;
    private static int offsetX;
    private static int offsetY;
    /**
     * Scroll position that tick moves scrollY toward; set by selection changes, paint in key mode
     * and dragging.
     */
    private static int scrollTarget;
    private static int scrollY;
    /**
     * Carries the sub-pixel remainder of the scroll motion in sixteenths of a pixel between ticks.
     */
    private static int scrollVelocity;
    private static int scrollAccel;
    /**
     * Largest scroll offset, so the last row can be brought into the 72-pixel window; never
     * negative.
     */
    private static int maxScroll;

    static Vector itemList = new Vector();
    private static int columns = 8;
    private static int dragStartScroll = 0;
    private static boolean dragging = false;

    /** 第二个命令 - Lệnh phụ */
    Command2 secondaryCommand;
    /** 当前选中的物品 - Item hàng được chọn */
    Gear selectedItem;
    /** 是否显示数量对话框 - Có hiển thị hộp thoại số lượng không */
    boolean showingDialog;
    /** 当前选中索引 - Vị trí mặt hàng được chọn */
    private int selectedIndex;
    /** 期限文本 - Chuỗi số ngày */
    private String extraText;

    /** Chiều rộng màn hình */
    private int screenWidth = selnoVo.MainCanvas.screenWidth;
    /** Các phần tử trong quầy */
    Vector items = new Vector();
    /** Số mặt hàng */
    private int itemCount = BattleCanvas.itemImage.getHeight() / 16;
    /** Cuộn tên sản phẩm */
    private Cursor nameScroller = new Cursor(0, 1);
    /** Thuộc tính mặt hàng */
    private String itemName = "";
    private String itemDesc = "";
    /** 信息文本 - chuỗi thông tin */
    private String infoText = "";
    /** 每次购买数量 - Số lượng cho mỗi lần mua */
    int quantity = 1;

    public ShopScreen2() {
        super.posX = (selnoVo.MainCanvas.screenWidth / 2 - 85);
        posY = (selnoVo.MainCanvas.screenHeight - BaseScreen2.headerHeight) / 2 - 85;
        panelWidth = 180;
        rowCount = 4;
        title = Strings.shopTitle();
        computePanelHeight();
        // Touch layout uses 4 columns of 40-pixel cells and key layout 8 columns of 20-pixel
        // cells, both about 160 pixels wide.
        if (selnoVo.MainCanvas.hasPointerEvents) {
            columns = 4;
            offsetX = 9;
            offsetY = 5;
            cellSize = 40;
        } else {
            columns = 8;
            offsetX = 0;
            offsetY = 0;
            cellSize = 20;
        }
    }

    private void createCommands() {
        Command2 coinCommand = new Command2(Strings.buyCoinsLabel(), new ModMuaXu(this));
        Command2 goldCommand = new Command2(Strings.buyGoldLabel(), new ModMuaLuong(this));
        Command2 menuCommand = new Command2("Menu", new ModMuaMenu(this, coinCommand, goldCommand));
        // Without a selection only the coin command is set; the right and centre commands are left
        // as they were.
        if (this.selectedItem == null) {
            this.leftCommand = coinCommand;
        } else {
            // Both prices set gives the menu offering both commands; only luongPrice set gives
            // goldCommand; anything else gives coinCommand.
            if (this.selectedItem.luongPrice != -1 && this.selectedItem.xuPrice != -1) {
                this.leftCommand = menuCommand;
            } else if (this.selectedItem.xuPrice == -1 && this.selectedItem.luongPrice != -1) {
                this.leftCommand = goldCommand;
            } else {
                this.leftCommand = coinCommand;
            }
            this.rightCommand = new Command2(Strings.toggleLabel(), new ToggleAction2(this));
            this.secondaryCommand = new Command2(Strings.shopLabel(), new ShopWrapper(this, menuCommand, goldCommand, coinCommand));
            // The centre key appears only for items whose dirty flag is set.
            this.centerCommand = this.getSelectedItem().dirty ? this.secondaryCommand : null;
        }
    }

    /**
     * 更新当前选择的物品文本和命令 - Cập nhật hàng hóa hiện tại được chọn và lệnh của nó
     */
    private void refreshSelection() {
        // Quantity marks are cleared on every item, so a count chosen for the previous selection
        // does not carry over.
        quantity = 1;
        for (int i = 0; i < items.size(); i++) {
            Gear gear = (Gear) items.elementAt(i);
            gear.badgeCount = 0;
            gear.stacked = false;
        }
        // selectedIndex must lie inside items, or elementAt throws ArrayIndexOutOfBoundsException.
        selectedItem = (Gear) items.elementAt(selectedIndex);
        itemName = selectedItem.expiryText;
        itemDesc = selectedItem.name;
        // The dash separates the xuPrice part from the luongPrice part and is kept only when
        // xuPrice is set. xuPrice 500 with luongPrice 20 gives the 500 gold-unit text, then "-",
        // then 20 and the coin unit.
        String coinText = selectedItem.xuPrice == -1 ? "" : "-";
        coinText = coinText + Utils.formatGrouped((long) selectedItem.luongPrice) + " " +
                Strings.coinUnit();
        // A luongPrice of -1 means no coin price, so the whole coin part is dropped.
        coinText = selectedItem.luongPrice == -1 ? "" : coinText;
        String goldText = selectedItem.xuPrice + Strings.goldUnit();
        goldText = selectedItem.xuPrice == -1 ? "" : goldText;
        if (selectedItem.daysLeft > 0) {
            extraText = "(" + selectedItem.daysLeft + Strings.dayUnit() + ")";
        } else {
            extraText = "";
        }
        infoText = Strings.priceLabel() + ": " + goldText + coinText + extraText;
        createCommands();
        nameScroller.offset = 0;
        // Puts the selected row 20 pixels below the window top. In touch layout, index 9 is row 2,
        // so the target is 80 + 5 - 20 = 65, then clamped to maxScroll.
        scrollTarget = selectedIndex / columns * cellSize + offsetY - 20;  //滚动框
        if (scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
        }
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
    }

    public final Gear getSelectedItem() {
        return (Gear) this.items.elementAt(this.selectedIndex);
    }

    public final void setItemImage(int id, Image image) {
        for (int i = 0; i < this.items.size(); i++) {
            Gear gear = (Gear) this.items.elementAt(i);
            if (gear.durability == id) {
                gear.icon = image;
            }
        }

    }

    public final void setItems(Vector list) {
        selectedIndex = 0;
        ShopScreen2.itemList.removeAllElements();
        // The list object itself becomes the shared itemList; items gets its own copy of the
        // element references.
        ShopScreen2.itemList = list;
        items.removeAllElements();
        for (int i = 0; i < ShopScreen2.itemList.size(); ++i) {
            Gear gear = (Gear) ShopScreen2.itemList.elementAt(i);
            items.addElement(gear);
        }

        itemCount = this.items.size();
        rowCount2 = this.items.size() / columns;
        // Integer division rounded up: 10 items in 8 columns make 2 rows.
        rowCount2 = itemCount % columns != 0 ? ShopScreen2.rowCount2 + 1 : ShopScreen2.rowCount2;

        // Total grid height minus the visible height (72 less offsetY). 10 items in touch layout
        // give 3 × 40 − 67 = 53; in key layout 40 − 72 is floored to 0.
        maxScroll = Math.max(0, ShopScreen2.rowCount2 * cellSize - (72 - offsetY)); //滚动框滚动范围
        // An empty list throws here, because elementAt(0) has no element.
        selectedItem = (Gear) items.elementAt(selectedIndex);
        itemName = selectedItem.expiryText;
        itemDesc = selectedItem.name;
        // This shorter price text holds only until refreshSelection rebuilds it, for example in
        // onEnter.
        infoText = Strings.priceLabel() + ": " + this.selectedItem.xuPrice +
                Strings.goldUnit() + "(" + this.selectedItem.daysLeft + Strings.dayUnit() + ")";  //Giá cả
    }

    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        g.setColor(0x3a7ab8);
        g.fillRoundRect(screenWidth / 2 - 85, posY + 23, 170, 78, 6, 6);
        int selected = selectedIndex;

        int y = posY + 29;
        int x = screenWidth / 2 - 78;
        // Clips to the 170 by 72 window and shifts the grid up by scrollY, which scrolls it.
        g.setClip(x - 2, y - 2, 170, 72);  // 滚动框
        g.translate(0, -scrollY);
        g.setColor(0xffdb49);

        int itemX = 0;
        int itemY = 0;
        for (int i = 0; i < items.size(); i++) {
            Gear gear = (Gear) items.elementAt(i);

            int i1 = itemX * cellSize + x + offsetX;
            int i2 = itemY * cellSize + y + offsetY;
            if (i == selected) {
                // The selection highlight is a 40-pixel square offset by 12 in touch layout, or 20
                // pixels offset by 2 with keys.
                g.fillRect(i1 - (selnoVo.MainCanvas.hasPointerEvents ? 12 : 2), i2 - (selnoVo.MainCanvas.hasPointerEvents ? 12 : 2), selnoVo.MainCanvas.hasPointerEvents ? 40 : 20, selnoVo.MainCanvas.hasPointerEvents ? 40 : 20);
                if (!selnoVo.MainCanvas.hasPointerEvents) {
                    // In key mode each paint resets scrollTarget so the selected row stays 20
                    // pixels below the window top; tick still clamps scrollY to the range.
                    scrollTarget = i2 - (y + 20);
                }
            }

            // Items given a purchase quantity get a lighter backing behind their icon.
            if (gear.stacked) {  //已选购买数量的物品背景颜色
                g.setColor(0x55a4f2);
                g.fillRect(i1, i2, 16, 16);
            }
            gear.drawIcon(g, i1, i2);
            itemX++;
            // Wraps to the next row after each run of columns items.
            if (itemX == columns) {
                itemX = 0;
                itemY++;
            }
        }
        // Cancels the vertical translation and widens the clip again before the fixed parts are
        // drawn.
        g.translate(0, -g.getTranslateY());
        g.setClip(0, 0, 1000, 1000);
        y = posY + 103;
        x = screenWidth / 2 - 85;
        MonsterData p = TerrainMidlet.myInfo;
        String moneyText = Strings.balanceLabel() + ": " + Utils.formatGrouped(p.xu) + " " + Strings.goldUnit() + "-" + Utils.formatGrouped((long) p.luong) + " " + Strings.coinUnit();
        int w = Fonts.normalFont.stringWidth(itemName);
        // Names wider than 155 pixels swing back and forth through nameScroller over w − 150
        // pixels; the offset shifts the drawn name.
        if (w > 155) {
            Utils.stepOscillator(nameScroller, w - 150);
        }
        int offset = nameScroller.offset;
        Fonts.normalFont.drawString(g, moneyText, screenWidth / 2, y - 1, 3);
        g.setColor(0x24496d);
        g.fillRoundRect(x, y + 14, 170, 16, 6, 6);
        g.fillRoundRect(x, y + 34, 170, 16, 6, 6);
        g.fillRoundRect(x, y + 54, 170, 16, 6, 6);
        Fonts.titleFont.drawString(g, itemDesc, x + 6, y + 15, 0);
        Fonts.bigFont.drawString(g, infoText, x + 6, y + 35, 0);
        // Clips the name row so the scrolling name stays inside the panel.
        g.setClip(x, y, 170, panelWidth);
        Fonts.bigFont.drawString(g, itemName, x + 6 + offset, y + 55, 0);
        paintOverlay(g);
        // The quantity overlay shows the current count between two arrows that shift by frameCount
        // mod 3 to animate.
        if (showingDialog) {
            y = selnoVo.MainCanvas.screenHeight / 2;
            x = selnoVo.MainCanvas.screenWidth / 2;
            BaseScreen2.drawPanel(x - 75, y - 30, 150, 60, g);
            Fonts.normalFont.drawString(g, Strings.confirmTitle(), selnoVo.MainCanvas.centerX, y - 15, 2);
            Fonts.normalFont.drawString(g, quantity + " " + Strings.quantityUnit(), x, y + 18 - 15, 2);
            Image icon = Images.characterIcons[3];
            int arrowX = x - 40 + selnoVo.MainCanvas.frameCount % 3;
            int arrowY = y + 20 - 15;
            Utils.drawClipped(g, icon, 0, 0, 13, 11, 4, arrowX, arrowY, 0);
            Utils.drawClipped(g, Images.characterIcons[3], 0, 0, 13, 11, 7, x + 30 - selnoVo.MainCanvas.frameCount % 3, arrowY, 0);
        }
    }

    @Override
    public final void onEnter(BaseScreen2 previous) {  //首次进入的时候使用
        super.onEnter(previous);
        // Scrolling starts at the top; refreshSelection then sets the target for the current item.
        scrollTarget = 0;
        createCommands();
        refreshSelection();
    }

    @Override
    public final void update() {
        super.update();
        // While the overlay is open, left and right keys, or taps on the left or right half of a
        // 200 by 200 area around the centre, change the quantity. The early return keeps grid
        // navigation from running.
        if (showingDialog) {
            Gear gear = getSelectedItem();
            if (selnoVo.MainCanvas.keysPressed[4] || selnoVo.MainCanvas.pointerUp && selnoVo.MainCanvas.isPointerInRect(selnoVo.MainCanvas.screenWidth / 2 - 100, selnoVo.MainCanvas.screenHeight / 2 - 100, 100, 200)) {
                selnoVo.MainCanvas.keysPressed[4] = false;
                --quantity;
                // Quantity never goes below 0, and reaching 0 removes the item's backing mark.
                if (quantity <= 0) {
                    gear.stacked = false;
                    quantity = 0;
                }

                gear.badgeCount = quantity;
            }

            if (selnoVo.MainCanvas.keysPressed[6] || selnoVo.MainCanvas.pointerUp && selnoVo.MainCanvas.isPointerInRect(selnoVo.MainCanvas.screenWidth / 2, selnoVo.MainCanvas.screenHeight / 2 - 100, 100, 200)) {
                selnoVo.MainCanvas.keysPressed[6] = false;
                quantity = ModSoLuongMua.tang(quantity);  //添加每次购买的数量
                gear.badgeCount = quantity;
                gear.stacked = true;
            }
            return;
        }
        // Keys 4 and 6 move by one and wrap between the first and last item.
        if (selnoVo.MainCanvas.keysPressed[4]) {
            selnoVo.MainCanvas.keysPressed[4] = false;
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = itemCount - 1;
            }

            refreshSelection();
        }

        if (selnoVo.MainCanvas.keysPressed[6]) {
            selnoVo.MainCanvas.keysPressed[6] = false;
            ++selectedIndex;
            if (selectedIndex > itemCount - 1) {
                selectedIndex = 0;
            }

            refreshSelection();
        }

        // Keys 8 and 2 move by a whole row and stop at the ends instead of wrapping: at index 5 of
        // 10 items with 8 columns, key 8 gives 13, clamped to 9.
        if (selnoVo.MainCanvas.keysPressed[8]) {
            selnoVo.MainCanvas.keysPressed[8] = false;
            selectedIndex += columns;
            if (selectedIndex > itemCount - 1) {
                selectedIndex = itemCount - 1;
            }

            refreshSelection();
        }

        if (selnoVo.MainCanvas.keysPressed[2]) {
            selnoVo.MainCanvas.keysPressed[2] = false;
            selectedIndex -= columns;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            refreshSelection();
        }

        if (selnoVo.MainCanvas.pointerDown) {
            if (!dragging) {
                dragStartScroll = scrollY;
                dragging = true;
            }

            // Dragging scrolls by the finger's travel from where the drag started, clamped to 0 to
            // maxScroll.
            scrollTarget = dragStartScroll + (selnoVo.MainCanvas.pointerStartY - selnoVo.MainCanvas.pointerY);
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }

            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }

        if (selnoVo.MainCanvas.pointerUp) {
            int top = posY;
            int left = super.posX;
            int index;
            dragging = false;
            // A release counts as a tap only if it moved less than 10 pixels vertically and lies
            // in the 160 by 80 grid area. With posY 100, pointerY 170, scrollTarget 0 and touch
            // cells, the row is 50/40 = 1; pointerX − left − 8 = 50 gives column 1, so index 5.
            if (Math.abs(selnoVo.MainCanvas.pointerStartY - selnoVo.MainCanvas.pointerY) < 10 && selnoVo.MainCanvas.isPointerInRect(left, top + 20, 160, 80)) {
                // 行 * 列数 + 列
                index = (scrollTarget + selnoVo.MainCanvas.pointerY - top - 20) / cellSize * columns
                        + (selnoVo.MainCanvas.pointerX - left - 8) / cellSize;
            } else {
                index = -1;
            }

            if (index == -1) {
                return;
            }

            // Tapping the already selected item runs the left command, the buy action.
            if (index == selectedIndex && leftCommand != null) {
                leftCommand.action.run();
            }

            selectedIndex = index;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            // A tap on an empty cell past the end selects the last item.
            if (selectedIndex > ShopScreen2.itemList.size() - 1) {
                selectedIndex = ShopScreen2.itemList.size() - 1;
            }

            refreshSelection();
        }

    }

    @Override
    public final void tick() {
        super.tick();
        if (ShopScreen2.scrollY != ShopScreen2.scrollTarget) {
            // Acceleration is four times the remaining distance and scrollY moves velocity/16. The
            // mask keeps the remainder, so each tick covers about a quarter of the gap. From 0
            // toward 40, velocity 160 moves 10 pixels; then 120 moves 7 and leaves 8.
            ShopScreen2.scrollAccel = (ShopScreen2.scrollTarget - ShopScreen2.scrollY) << 2;
            ShopScreen2.scrollVelocity += ShopScreen2.scrollAccel;
            ShopScreen2.scrollY += ShopScreen2.scrollVelocity >> 4;
            ShopScreen2.scrollVelocity &= 15;
        }

        // Clamped after easing too, since maxScroll can shrink when a new list is loaded.
        if (ShopScreen2.scrollY > ShopScreen2.maxScroll) {
            ShopScreen2.scrollY = ShopScreen2.maxScroll;
        }

        if (ShopScreen2.scrollY < 0) {
            ShopScreen2.scrollY = 0;
        }

    }
}

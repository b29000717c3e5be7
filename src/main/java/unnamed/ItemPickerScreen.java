/*
 * Runs a grid item picker. open resets the screen, and each frame handleSoftKeys eases the scroll
 * and sends input to either grid navigation or quantity editing. paint lays out the grid and
 * writes columns, viewTop and viewHeight, which clampScroll and the tap hit-test read later;
 * before the first paint the view has zero height. Choosing a cell enters quantity mode, where
 * buildButtons swaps the soft keys for actions that call back into this screen. confirmQuantity
 * commits the count through setChosenCount, which also copies it onto the item's stacked and
 * badgeCount fields.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grid picker over EquipScreen.allEquips. It lists items with iconMode set, stackCount above 0 and a
 * durability in allowedIds, and stores a chosen count per item in chosenEntries. Counts are capped
 * by stackCount and, when maxTotal > 0, by maxTotal across all entries.
 */
public class ItemPickerScreen extends SoftKeyScreen {

    /**
     * Item shown in the header; while it is null, drawHeader draws nothing and the grid starts
     * right under the title.
     */
    protected Gear selectedItem;
    /**
     * Durability values that refreshVisibleItems accepts; setAllowedIds turns null into an empty
     * array, so this is never null and an empty array shows no items.
     */
    private int[] allowedIds;
    /**
     * Filtered items in grid order; item i sits at row i / columns and column i % columns.
     */
    protected Vector visibleItems;
    /**
     * One ChosenEntry per item with a positive count, matched by reference; setChosenCount updates
     * an existing entry in place and removes it when the count drops to zero.
     */
    protected Vector chosenEntries;
    protected int cellSize;
    /**
     * Recomputed in every paint from panelWidth and padding, never below 4; with the defaults it
     * is (180 - 10) / 32 = 5.
     */
    protected int columns;
    protected int padding;
    protected int panelWidth;
    protected int panelHeight;
    /**
     * scrollY is the offset being drawn and scrollTarget the offset being eased towards;
     * handleSoftKeys clamps both to 0..contentHeight - viewHeight.
     */
    protected int scrollY;
    protected int scrollTarget;
    /**
     * Holds only the low 4 bits left over after each easing step, so the fractional movement
     * carries into the next frame.
     */
    protected int scrollVelocity;
    /**
     * Pixel height of all grid rows, set by refreshVisibleItems.
     */
    protected int contentHeight;
    /**
     * Set by paint; it stays 0 until the first paint, so before then clampScroll treats any row as
     * out of view.
     */
    protected int viewHeight;
    protected int viewTop;
    /**
     * Scroll offset and pointer y recorded when a drag starts; handleTouch measures both the drag
     * distance and the tap test from them.
     */
    private int dragStartScroll;
    private int dragStartTouch;
    private boolean isDragging;
    protected int selectedIndex;
    protected boolean quantityMode;
    /**
     * Pending count being edited in quantity mode; it is only written to chosenEntries on confirm.
     */
    protected int quantity;
    protected Gear quantityItem;
    private String menuTitle;
    private MessageBox itemCounter;
    private boolean pendingTouch;
    protected String pickTitle;
    protected int maxTotal;

    /**
     * allowedIds starts empty, so the grid shows nothing until setAllowedIds supplies ids.
     */
    public ItemPickerScreen() {
        this.allowedIds = new int[0];
        this.visibleItems = new Vector();
        this.chosenEntries = new Vector();
        this.cellSize = 32;
        this.columns = 5;
        this.padding = 5;
        this.panelWidth = 180;
        this.panelHeight = 180;
        this.scrollY = 0;
        this.scrollTarget = 0;
        this.scrollVelocity = 0;
        this.contentHeight = 0;
        this.viewHeight = 0;
        this.viewTop = 0;
        this.dragStartScroll = 0;
        this.dragStartTouch = 0;
        this.isDragging = false;
        this.selectedIndex = 0;
        this.quantityMode = false;
        this.quantity = 1;
        this.quantityItem = null;
        this.menuTitle = "Menu";
        this.itemCounter = new MessageBox();
        this.pendingTouch = false;
        this.pickTitle = "Chọn vật phẩm";
        this.maxTotal = 0;
    }

    /**
     * Sums the counts of all entries; the header and both maxTotal caps use this sum.
     */
    private int totalChosenCount() {
        int total = 0;
        for (int i = 0; i < this.chosenEntries.size(); i++) {
            ChosenEntry ce = (ChosenEntry) this.chosenEntries.elementAt(i);
            total += ce.count;
        }
        return total;
    }

    /**
     * Rebuilds the list from scratch. When allEquips is null it returns before contentHeight is
     * updated, so the previous height is kept. Height rounds rows up: 7 items with 5 columns gives
     * (7 + 4) / 5 = 2 rows, which is 64 px.
     */
    private void refreshVisibleItems() {
        this.visibleItems.removeAllElements();
        Vector items = EquipScreen.allEquips;
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Gear item = (Gear) items.elementAt(i);
            if (item.iconMode && item.stackCount > 0) {
                for (int j = 0; j < this.allowedIds.length; j++) {
                    if (item.durability == this.allowedIds[j]) {
                        this.visibleItems.addElement(item);
                        break;
                    }
                }
            }
        }
        this.contentHeight = ((this.visibleItems.size() + this.columns - 1) / this.columns) * this.cellSize;
    }

    /**
     * Moves scrollTarget only as far as needed to bring the selected row into view. Example: index
     * 12 with 5 columns gives row top 64 and bottom 96; with viewHeight 60 and target 0, the
     * target becomes 96 - 60 = 36.
     */
    private void clampScroll() {
        int selectRow = (this.selectedIndex / this.columns) * this.cellSize;
        int selectBottom = selectRow + this.cellSize;
        if (selectRow < this.scrollTarget) {
            this.scrollTarget = selectRow;
        } else if (selectBottom > this.scrollTarget + this.viewHeight) {
            this.scrollTarget = selectBottom - this.viewHeight;
        }
    }

    /**
     * Returns the y where the grid should start: unchanged without an item, otherwise 22 + 14 + 18
     * = 54 px lower.
     */
    protected int drawHeader(Graphics g, int y, int centerX) {
        if (this.selectedItem == null) {
            return y;
        }
        int iconX = centerX - 8;
        g.setColor(0x3A7AB8);
        g.fillRect(iconX - 4, y - 4, 24, 24);
        this.selectedItem.drawIcon(g, iconX, y);
        y += 22;
        Fonts.normal.drawString(g, this.selectedItem.name, centerX, y, 2);
        y += 14;
        String label = new StringBuffer().append("Da chon: ").append(totalChosenCount()).append(" vat pham").toString();
        Fonts.normal.drawString(g, label, centerX, y, 2);
        return y + 18;
    }

    /**
     * Linear search by reference; it returns 0 for an item that has no entry.
     */
    protected final int chosenCountOf(Gear item) {
        for (int i = 0; i < this.chosenEntries.size(); i++) {
            ChosenEntry ce = (ChosenEntry) this.chosenEntries.elementAt(i);
            if (ce.item == item) {
                return ce.count;
            }
        }
        return 0;
    }

    /**
     * Called every frame. Each call adds 4 times the remaining distance to the velocity and moves
     * by velocity / 16, which covers about a quarter of the gap per frame. Example: from 0 towards
     * 40, velocity 160 moves 10 and keeps 0; then 120 moves 7 and keeps 8.
     */
    @Override
    public void handleSoftKeys() {
        super.handleSoftKeys();
        if (this.scrollY != this.scrollTarget) {
            // ease scrollY toward scrollTarget; the low 4 bits of the velocity carry the remainder
            int diff = this.scrollTarget - this.scrollY;
            this.scrollVelocity += diff << 2;
            this.scrollY += this.scrollVelocity >> 4;
            this.scrollVelocity &= 0xF;
        }
        // Clamping runs after easing, so shrinking content or a drag past either end snaps back;
        // when the content fits in the view, maxScroll is 0.
        int maxScroll = Math.max(0, this.contentHeight - this.viewHeight);
        if (this.scrollY > maxScroll) {
            this.scrollY = maxScroll;
        }
        if (this.scrollY < 0) {
            this.scrollY = 0;
        }
        if (this.scrollTarget > maxScroll) {
            this.scrollTarget = maxScroll;
        }
        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }
        // In quantity mode, grid keys and grid taps are skipped entirely.
        if (this.quantityMode) {
            handleQuantityTouch();
            return;
        }
        handleKeys();
        handleTouch();
    }

    @Override
    public void paint(Graphics g) {
        // Resets translation and clip so the layout below works in plain screen coordinates,
        // whatever earlier drawing left behind.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight);

        int panelX = selnoVo.MainCanvas.screenWidth / 2 - this.panelWidth / 2;
        int panelY = selnoVo.MainCanvas.screenHeight / 2 - this.panelHeight / 2 - 10;
        BaseScreen2.drawPanel(panelX, panelY, this.panelWidth, this.panelHeight, g);

        int y = panelY + 8;
        int centerX = selnoVo.MainCanvas.screenWidth / 2;
        Fonts.title.drawString(g, this.pickTitle, centerX, y, 2);
        y = drawHeader(g, y + 16, centerX);

        // Uses the same column formula as handleTouch so the drawn grid and the hit-test agree.
        this.columns = (this.panelWidth - (this.padding << 1)) / this.cellSize;
        if (this.columns < 4) {
            this.columns = 4;
        }
        int gridW = this.columns * this.cellSize;
        int gridX = panelX + (this.panelWidth - gridW) / 2;
        this.viewTop = y;
        // The view fills the panel from the header down to 10 px above the panel's bottom edge.
        this.viewHeight = panelY + this.panelHeight - this.viewTop - 10;

        g.setColor(0x2A4A6A);
        g.fillRect(gridX - 2, this.viewTop - 2, gridW + 4, this.viewHeight + 4);
        g.setClip(gridX, this.viewTop, gridW, this.viewHeight);
        // Rows are drawn in content coordinates shifted up by scrollY; the clip set just above
        // hides cells outside the view.
        g.translate(0, -this.scrollY);

        for (int i = 0; i < this.visibleItems.size(); i++) {
            int col = i % this.columns;
            int row = i / this.columns;
            int cellX = gridX + col * this.cellSize;
            int cellY = this.viewTop + row * this.cellSize;
            Gear item = (Gear) this.visibleItems.elementAt(i);
            boolean selected = i == this.selectedIndex;
            int chosen = chosenCountOf(item);
            int remaining = remainingOf(item);
            drawCell(g, cellX, cellY, item, selected, chosen);
        }

        // Undoes the scroll shift and restores the full-screen clip before the quantity overlay
        // and soft keys are drawn.
        g.translate(0, this.scrollY);
        g.setClip(0, 0, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight);
        if (this.quantityMode && this.quantityItem != null) {
            drawQuantityPanel(g, centerX, selnoVo.MainCanvas.screenHeight / 2);
        }
        super.paint(g);
    }

    /**
     * Draws a 150x60 box centred on (cx, cy) with the prompt and the pending count. The two arrow
     * sprites are drawn only when icon sheet 3 is loaded, and each shifts 0 to 2 px with
     * frameCount so they pulse.
     */
    protected final void drawQuantityPanel(Graphics g, int cx, int cy) {
        BaseScreen2.drawPanel(cx - 75, cy - 30, 150, 60, g);
        Fonts.normal.drawString(g, Strings.quantityPrompt(), cx, cy - 15, 2);
        Fonts.normal.drawString(g, new StringBuffer().append(this.quantity).append(" ").append(Strings.quantityUnit()).toString(), cx, cy + 3, 2);
        if (Images.characterIcons != null && Images.characterIcons.length > 3 && Images.characterIcons[3] != null) {
            Image arrowSheet = Images.characterIcons[3];
            int arrowX = cx - 40 + selnoVo.MainCanvas.frameCount % 3;
            int arrowY = cy + 5;
            Utils.drawClipped(g, arrowSheet, 0, 0, 13, 11, 4, arrowX, arrowY, 0);
            Utils.drawClipped(g, Images.characterIcons[3], 0, 0, 13, 11, 7, cx + 30 - selnoVo.MainCanvas.frameCount % 3, arrowY, 0);
        }
    }

    /**
     * With cellSize 32 the 16 px icon is inset by (32 - 16) / 2 = 8 on each side; a selected cell
     * gets a full yellow fill, and a chosen item a blue square behind its icon.
     */
    protected void drawCell(Graphics g, int cellX, int cellY, Gear item, boolean selected, int chosen) {
        int iconX = cellX + (this.cellSize - 16) / 2;
        int iconY = cellY + (this.cellSize - 16) / 2;
        if (selected) {
            g.setColor(0xFFDB49);
            g.fillRect(cellX, cellY, this.cellSize, this.cellSize);
        }
        if (chosen > 0) {
            g.setColor(0x55A4F2);
            g.fillRect(iconX, iconY, 16, 16);
        }
        item.drawIcon(g, iconX, iconY);
    }

    /**
     * Resets state in this order: clearChosen clears badges on previously chosen items before the
     * list is rebuilt, and buildButtons runs after quantityMode is false, so the grid soft keys
     * are installed.
     */
    public final void open(Gear gear) {
        this.selectedItem = gear;
        this.selectedIndex = 0;
        this.scrollY = 0;
        this.scrollTarget = 0;
        this.quantityMode = false;
        this.quantity = 1;
        this.quantityItem = null;
        this.pendingTouch = false;
        clearChosen();
        this.itemCounter.hide();
        refreshVisibleItems();
        buildButtons();
    }

    /**
     * A count of zero or less removes the entry and clears the badge. Otherwise the count is
     * capped by stackCount and, when maxTotal > 0, by what the other entries leave free. Example:
     * maxTotal 10, total 7 of which this item holds 3, stackCount 20: the cap is 10 - 7 + 3 = 6,
     * so a request of 9 is stored as 6.
     */
    protected void setChosenCount(Gear item, int count) {
        if (item == null) {
            return;
        }
        if (count <= 0) {
            for (int i = 0; i < this.chosenEntries.size(); i++) {
                ChosenEntry ce = (ChosenEntry) this.chosenEntries.elementAt(i);
                if (ce.item == item) {
                    this.chosenEntries.removeElementAt(i);
                    break;
                }
            }
            item.stacked = false;
            item.badgeCount = 0;
            return;
        }
        int max = item.stackCount;
        if (this.maxTotal > 0) {
            int currentTotal = totalChosenCount();
            int currentSelf = chosenCountOf(item);
            int maxByTotal = this.maxTotal - currentTotal + currentSelf;
            if (maxByTotal < max) {
                max = maxByTotal;
            }
        }
        if (count > max) {
            count = max;
        }
        // When the cap itself is zero or less, the item's entry is removed instead of being
        // stored.
        if (count <= 0) {
            setChosenCount(item, 0);
            return;
        }
        for (int i = 0; i < this.chosenEntries.size(); i++) {
            ChosenEntry ce = (ChosenEntry) this.chosenEntries.elementAt(i);
            if (ce.item == item) {
                ce.count = count;
                item.stacked = true;
                item.badgeCount = count;
                return;
            }
        }
        this.chosenEntries.addElement(new ChosenEntry(item, count));
        item.stacked = true;
        item.badgeCount = count;
    }

    /**
     * Refreshes the list at once; selectedIndex and the scroll are left as they are.
     */
    public final void setAllowedIds(int[] ids) {
        this.allowedIds = ids != null ? ids : new int[0];
        refreshVisibleItems();
    }

    protected final int remainingOf(Gear item) {
        return item.stackCount - chosenCountOf(item);
    }

    /**
     * Clears each item's badge flags before dropping the entries, so items no longer chosen show
     * no badge.
     */
    public final void clearChosen() {
        for (int i = 0; i < this.chosenEntries.size(); i++) {
            ChosenEntry ce = (ChosenEntry) this.chosenEntries.elementAt(i);
            ce.item.stacked = false;
            ce.item.badgeCount = 0;
        }
        this.chosenEntries.removeAllElements();
    }

    /**
     * Must be called after every quantityMode change, because the soft keys are chosen here; each
     * action holds this screen and calls back into it.
     */
    protected void buildButtons() {
        if (this.quantityMode) {
            this.leftKey = new Command2("-", new DecreaseAction(this, (byte) 0));
            this.centerKey = new Command2("OK", new ConfirmAction2(this, (byte) 0));
            this.rightKey = new Command2("+", new IncreaseAction(this, (byte) 0));
        } else {
            this.leftKey = new Command2(this.menuTitle, new NoopAction(this, (byte) 0));
            this.centerKey = new Command2(Strings.selectLabel(), new SelectAction(this, (byte) 0));
            this.rightKey = new Command2(Strings.backLabel(), new ResumeAction2(this, (byte) 0));
        }
    }

    /**
     * Each handled key flag is cleared so one press moves one step. Key 4 moves one cell back, 6
     * one cell forward, 2 one row up and 8 one row down, each kept within 0..last; key 1 lowers
     * the chosen count of the selected item by one.
     */
    protected final void handleKeys() {
        int last = this.visibleItems.size() - 1;
        if (last < 0) {
            return;
        }
        if (selnoVo.MainCanvas.keysPressed[4]) {
            selnoVo.MainCanvas.keysPressed[4] = false;
            if (this.selectedIndex > 0) {
                this.selectedIndex--;
            }
            clampScroll();
        }
        if (selnoVo.MainCanvas.keysPressed[6]) {
            selnoVo.MainCanvas.keysPressed[6] = false;
            if (this.selectedIndex < last) {
                this.selectedIndex++;
            }
            clampScroll();
        }
        if (selnoVo.MainCanvas.keysPressed[2]) {
            selnoVo.MainCanvas.keysPressed[2] = false;
            if (this.selectedIndex >= this.columns) {
                this.selectedIndex -= this.columns;
                clampScroll();
            }
        }
        if (selnoVo.MainCanvas.keysPressed[8]) {
            selnoVo.MainCanvas.keysPressed[8] = false;
            // A partial last row blocks moving down: with 7 items and 5 columns, index 3 + 5 = 8 >
            // 6, so nothing moves.
            if (this.selectedIndex + this.columns <= last) {
                this.selectedIndex += this.columns;
                clampScroll();
            }
        }
        if (selnoVo.MainCanvas.keysPressed[1]) {
            selnoVo.MainCanvas.keysPressed[1] = false;
            if (this.selectedIndex >= 0 && this.selectedIndex < this.visibleItems.size()) {
                Gear item = (Gear) this.visibleItems.elementAt(this.selectedIndex);
                if (item == null) {
                    return;
                }
                int count = chosenCountOf(item);
                if (count > 0) {
                    setChosenCount(item, count - 1);
                }
            }
        }
    }

    /**
     * Grid geometry is recomputed here instead of being read from paint, but the cell index below
     * still uses this.columns from the last paint.
     */
    protected final void handleTouch() {
        if (!selnoVo.MainCanvas.hasPointerEvents) {
            return;
        }
        int panelX = selnoVo.MainCanvas.screenWidth / 2 - this.panelWidth / 2;
        int cols = (this.panelWidth - (this.padding << 1)) / this.cellSize;
        if (cols < 4) {
            cols = 4;
        }
        int gridW = cols * this.cellSize;
        int gridX = panelX + (this.panelWidth - gridW) / 2;

        if (selnoVo.MainCanvas.pointerDown) {
            // The first frame of a press records the start; later frames set scrollTarget so the
            // content follows the finger.
            if (!this.isDragging) {
                this.dragStartScroll = this.scrollY;
                this.dragStartTouch = selnoVo.MainCanvas.pointerY;
                this.isDragging = true;
            }
            int delta = this.dragStartTouch - selnoVo.MainCanvas.pointerY;
            this.scrollTarget = this.dragStartScroll + delta;
        }
        if (selnoVo.MainCanvas.pointerUp) {
            this.isDragging = false;
            // a release with little vertical movement counts as a tap on a cell
            int drag = Math.abs(selnoVo.MainCanvas.pointerY - this.dragStartTouch);
            if (drag < 10
                    && selnoVo.MainCanvas.pointerX >= gridX && selnoVo.MainCanvas.pointerX < gridX + gridW
                    && selnoVo.MainCanvas.pointerY >= this.viewTop && selnoVo.MainCanvas.pointerY < this.viewTop + this.viewHeight) {
                // Example: tap at gridX + 40, viewTop + 10 with scrollY 32 gives col 1, py 42, row
                // 1, so idx 6 with 5 columns.
                int px = selnoVo.MainCanvas.pointerX - gridX;
                int py = selnoVo.MainCanvas.pointerY - this.viewTop + this.scrollY;
                int col = px / this.cellSize;
                int row = py / this.cellSize;
                int idx = row * this.columns + col;
                if (idx >= 0 && idx < this.visibleItems.size()) {
                    // A tap on the highlighted cell opens quantity mode; a tap elsewhere only
                    // moves the highlight.
                    if (idx == this.selectedIndex) {
                        selectCurrent();
                    } else {
                        this.selectedIndex = idx;
                    }
                }
            }
        }
    }

    /**
     * Key 4 or a release left of the screen centre decreases; key 6 or a release right of it
     * increases. Confirming is left to the soft keys.
     */
    protected final void handleQuantityTouch() {
        if (this.quantityItem == null) {
            return;
        }
        if (selnoVo.MainCanvas.keysPressed[4] || (selnoVo.MainCanvas.pointerUp && selnoVo.MainCanvas.isPointerInRect(selnoVo.MainCanvas.screenWidth / 2 - 100, selnoVo.MainCanvas.screenHeight / 2 - 50, 100, 100))) {
            selnoVo.MainCanvas.keysPressed[4] = false;
            decreaseQuantity();
        }
        if (selnoVo.MainCanvas.keysPressed[6] || (selnoVo.MainCanvas.pointerUp && selnoVo.MainCanvas.isPointerInRect(selnoVo.MainCanvas.screenWidth / 2, selnoVo.MainCanvas.screenHeight / 2 - 50, 100, 100))) {
            selnoVo.MainCanvas.keysPressed[6] = false;
            increaseQuantity();
        }
    }

    /**
     * The editor starts from the item's current chosen count, or 1 when it has none.
     */
    protected void selectCurrent() {
        if (this.selectedIndex < 0 || this.selectedIndex >= this.visibleItems.size()) {
            return;
        }
        this.quantityItem = (Gear) this.visibleItems.elementAt(this.selectedIndex);
        this.quantity = chosenCountOf(this.quantityItem);
        if (this.quantity <= 0) {
            this.quantity = 1;
        }
        this.quantityMode = true;
        buildButtons();
    }

    /**
     * setChosenCount applies the caps again, and a pending quantity of 0 removes the item's entry.
     */
    protected void confirmQuantity() {
        if (this.quantityItem != null) {
            setChosenCount(this.quantityItem, this.quantity);
        }
        this.quantityMode = false;
        this.quantityItem = null;
        buildButtons();
    }

    /**
     * Leaves quantity mode without storing the pending quantity.
     */
    protected final void closeQuantity() {
        this.quantityMode = false;
        this.quantityItem = null;
        buildButtons();
    }

    /**
     * Uses the same cap as setChosenCount. Example: maxTotal 10, total 8 of which this item holds
     * 2, stackCount 5: the cap is min(5, 4) = 4, so the count stops at 4.
     */
    protected final void increaseQuantity() {
        if (this.quantityItem == null) {
            return;
        }
        int max = this.quantityItem.stackCount;
        if (this.maxTotal > 0) {
            int currentTotal = totalChosenCount();
            int currentSelf = chosenCountOf(this.quantityItem);
            int maxByTotal = this.maxTotal - currentTotal + currentSelf;
            if (maxByTotal < max) {
                max = maxByTotal;
            }
        }
        if (this.quantity >= max) {
            return;
        }
        if (this.quantity < max) {
            this.quantity++;
        }
    }

    /**
     * Floors at 0 instead of 1, so confirming after decreasing to 0 unselects the item.
     */
    protected final void decreaseQuantity() {
        if (this.quantityItem == null) {
            return;
        }
        this.quantity--;
        if (this.quantity < 0) {
            this.quantity = 0;
        }
    }
}

/*
 * Map picker that shows a scrolling grid of map thumbnails, 90 pixels per column and 57 per row,
 * with the selected map's number and name in a fixed blue header. onEnter picks which part of the
 * map list to show from showAll, sizes the grid and selects the middle item. handleInput moves the
 * selection by key or tap, and layoutGrid turns it into a scroll target that animateScroll eases
 * toward. confirmSelection sends the chosen index in the full map list. The selection is static,
 * so every instance shares it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import selnoVo.MainCanvas;

public final class ItemListScreen6 extends BaseScreen2 {

    /**
     * -1 means no selection, set after a tap past the last item.
     */
    private static int selected = 0;
    public static ItemListScreen6 current;
    public boolean showAll;
    private int scrollTarget;
    private int scrollY;
    private int velocity;
    private int scrollDelta;
    private int dragStartY = 0;
    private int maxScroll;
    private int columns;
    private int gridX;
    private int itemCount;
    private int rowCount;
    private static int centerX;
    private int offsetX;
    private boolean dragStarted = false;
    private static int cellWidth = 100;
    private static int cellHeight = 80;
    private static int cellGap = 50;
    private static int[] offsets;
    private static int slotCount = MapManager.mode;
    /**
     * Sized once from MapManager.mode when the class loads; onEnter fills the first slotCount
     * entries.
     */
    private static int[] cellOffsets = new int[MapManager.mode];

    /**
     * Aims the scroll so the selected row sits about half a screen down, clamped to 0..maxScroll.
     * With 3 columns, item 7 is in row 2 at y 174. On a 320-high screen with a 40-pixel bar, the
     * target is 174 - (160 - 40) = 54. Only the first and last items jump there at once; the
     * others ease in.
     */
    private void layoutGrid() {
        int clampedHeight = MainCanvas.screenHeight / 2;
        this.scrollTarget = 60 + selected / this.columns * 57 - (clampedHeight - BaseScreen2.bottomBarHeight);
        if (this.scrollTarget > this.maxScroll) this.scrollTarget = this.maxScroll;
        if (this.scrollTarget < 0) this.scrollTarget = 0;
        if (selected == this.itemCount - 1 || selected == 0) {
            this.scrollY = this.scrollTarget;
        }
    }

    @Override
    public final void onEnter() {
        // With showAll, only the last Images.mapData.length maps are listed; without it, the maps
        // before them.
        this.itemCount = this.showAll ? Images.mapData.length : MapManager.mode - Images.mapData.length;
        slotCount = this.itemCount;
        this.columns = MainCanvas.screenWidth / 90;
        // gridX centres the columns and adds 40 to reach the first cell's centre. A 240-wide
        // screen gives 2 columns and (240 - 180)/2 + 40 = 70.
        this.gridX = (MainCanvas.screenWidth - this.columns * 90 >> 1) + 40;
        BattleCanvas.camera = new Camera();
        for (int i = 0; i < slotCount; i++) {
            cellOffsets[i] = cellWidth * i;
        }
        centerX = MainCanvas.screenWidth >> 1;
        selected = slotCount / 2;
        this.offsetX = (centerX - cellOffsets[selected]) / 2;
        if (offsets == null) {
            offsets = new int[]{-50, 100, 190};
        }
        leftCommand = new Command2(Strings.selectLabel(), new ReturnAction(this));
        rightCommand = new Command2(Strings.backLabel(), new RefreshAction4());
        this.offsetX = MainCanvas.screenHeight - (BaseScreen2.bottomBarHeight + 5);
        // Rows round up, so 7 items in 2 columns make 4. maxScroll is how far the grid extends
        // past the visible height, never below 0.
        this.rowCount = this.itemCount / this.columns;
        if (this.itemCount % this.columns != 0) this.rowCount++;
        this.maxScroll = 40 + this.rowCount * 57 - this.offsetX;
        if (this.maxScroll < 0) this.maxScroll = 0;
        this.layoutGrid();
        super.onEnter();
    }

    @Override
    public final void animate() {
        this.animateScroll();
    }

    @Override
    public final void animateScroll() {
        if (this.scrollY != this.scrollTarget) {
            this.scrollDelta = this.scrollTarget - this.scrollY << 2;
            this.velocity += this.scrollDelta;
            this.scrollY += this.velocity >> 4;
            this.velocity &= 0xF;
        }
    }

    @Override
    public final void paint(Graphics g) {
        Assets.drawBackground(g);
        int clipTop = 20;
        g.setClip(0, clipTop, MainCanvas.screenWidth, MainCanvas.screenHeight - 20);
        // Cells are drawn in scrolled coordinates. The translation is reset before the header, so
        // the header stays fixed.
        g.translate(0, -this.scrollY);
        int mapOffset = this.showAll ? MapManager.mode - Images.mapData.length : 0;
        for (int i = 0; i < this.itemCount; i++) {
            int col = i % this.columns;
            int row = i / this.columns;
            int x = this.gridX + col * 90;
            int y = 60 + row * 57;
            // Cell boxes use cellHeight as width and cellGap as height: 80 by 50, with a 90 by 60
            // border behind the selected one.
            if (i == selected) {
                g.setColor(0x3838C2);
                int borderW = cellHeight + 10;
                int borderH = cellGap + 10;
                g.fillRect(x - (cellHeight >> 1) - 5, y - (cellGap >> 1) - 5, borderW, borderH);
            }
            g.setColor(0xFFFFFF);
            g.fillRect(x - (cellHeight >> 1) + 1, y - (cellGap >> 1) + 1, cellHeight - 2, cellGap - 2);
            // A missing image, or an index past the image array, leaves the cell white.
            try {
                Image img = Images.mapImages[i + mapOffset];
                if (img != null) {
                    g.drawImage(img, x, y, 3);
                    g.drawImage(Images.mapFrame, x, y, 3);
                }
            } catch (Exception e) {
            }
        }
        g.setClip(0, 0, 1000, 1000);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setColor(0x114CBB);
        g.fillRect(0, 0, MainCanvas.screenWidth, 20);
        if (selected >= 0) {
            Fonts.header.drawString(g, new StringBuffer().append(selected + 1).append(". ").append(MapManager.names[selected + mapOffset]).toString(), MainCanvas.screenWidth >> 1, 2, 2);
        }
        super.paint(g);
    }

    @Override
    public final void handleInput() {
        try {
            super.handleInput();
            // Keys 2 and 8 move a whole row and wrap to the opposite end of the list, not to the
            // same column. Keys 4 and 6 move one item and wrap over slotCount.
            if (MainCanvas.keysPressed[2]) {
                selected -= this.columns;
                if (selected < 0) selected = this.itemCount - 1;
                this.layoutGrid();
            }
            if (MainCanvas.keysPressed[8]) {
                selected += this.columns;
                if (selected > this.itemCount - 1) selected = 0;
                this.layoutGrid();
            }
            if (MainCanvas.keysPressed[4]) {
                selected--;
                if (selected < 0) selected = slotCount - 1;
                this.offsetX = (centerX - cellOffsets[selected]) / 2;
                this.layoutGrid();
            }
            if (MainCanvas.keysPressed[6]) {
                selected++;
                if (selected >= slotCount) selected = 0;
                this.offsetX = (centerX - cellOffsets[selected]) / 2;
                this.layoutGrid();
            }
            BaseScreen2.updateKeys();
            if (MainCanvas.pointerDown) {
                if (!this.dragStarted) {
                    this.dragStartY = this.scrollY;
                    this.dragStarted = true;
                }
                // Dragging sets the target to the scroll at press time plus the finger's travel,
                // so moving up 30 pixels scrolls 30 further down, clamped to the grid.
                this.scrollTarget = this.dragStartY + (MainCanvas.pointerStartY - MainCanvas.pointerY);
                if (this.scrollTarget < 0) this.scrollTarget = 0;
                if (this.scrollTarget > this.maxScroll) this.scrollTarget = this.maxScroll;
            }
            if (MainCanvas.pointerUp) {
                this.dragStarted = false;
                // A release within 10 pixels of the press counts as a tap. The row comes from the
                // scrolled y below the top bar, and the column from x relative to the grid's left
                // edge. Tapping the already selected item runs the left command, or else the
                // centre one, before the selection is updated.
                if (Math.abs(MainCanvas.pointerStartY - MainCanvas.pointerY) < 10) {
                    int gridY = BaseScreen2.topBarHeight + 5;
                    int absY = this.scrollTarget + MainCanvas.pointerY - gridY;
                    int itemRow = absY / 57;
                    int col = (MainCanvas.pointerX - (this.gridX - 40)) / 90;
                    if (col >= this.columns) col = this.columns - 1;
                    int itemIndex = itemRow * this.columns + col;
                    if (itemIndex == selected) {
                        if (leftCommand != null) {
                            leftCommand.action.run();
                        } else if (centerCommand != null) {
                            centerCommand.action.run();
                        }
                    }
                    selected = itemIndex;
                    if (selected < 0) selected = 0;
                    if (selected >= this.itemCount) selected = -1;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a wait notice first, then sends selected plus the showAll offset as a byte. Nothing is
     * sent when the selection is -1 or past the list, but the wait notice is still shown.
     */
    protected final void confirmSelection() {
        MainCanvas.showCancel(Strings.pleaseWaitMessage());
        int mapOffset = this.showAll ? MapManager.mode - Images.mapData.length : 0;
        if (selected >= this.itemCount) return;
        int mapIndex = mapOffset + selected;
        if (selected == -1) return;
        Analytics.getInstance().selectMap((byte) mapIndex);
        MainCanvas.showNotice(Strings.loadingMessage());
    }
}

package unnamed;

import java.util.Vector;

import selnoVo.MainCanvas;

/**
 * The pop-up menu of the screens' Menu soft keys: a scrolling column of commands above the left
 * soft key. MainCanvas draws it and calls update instead of the ui's while it is visible. The left
 * soft key, fire or a second tap on a row runs the row; the right soft key or a tap outside closes
 * the menu.
 */
public final class ScrollMenu {
    /** Scroll of the rows (MainCanvas eases scrollPos toward scrollTarget), and its largest value. */
    public static int scrollPos, scrollTarget, scrollMax, scrollDelta, scrollAccel;

    /** The rows, each a Command2. */
    public Vector items = new Vector();
    public int selectedIndex;
    public boolean visible;
    /** Left edge, width and visible height of the menu, and the gap between rows. */
    public int left, width, height, spacing;
    /** Top of the menu, and where it is drawn while it slides there. */
    public int targetY, currentY;
    private int dragStart;
    private boolean dragging;

    /** Opens the menu on these rows with row selected (the first row when there is no such row). */
    public void show(Vector items, int selected) {
        this.items = items;
        selectedIndex = selected < items.size() ? selected : 0;
        spacing = MainCanvas.hasPointerEvents ? 10 : 2;
        width = 100;
        for (int i = 0; i < items.size(); i++) {
            width = Math.max(width, Fonts.mainFont.stringWidth(((Command2) items.elementAt(i)).label) + 30);
        }
        width = Math.min(width, MainCanvas.screenWidth - 10);
        left = 5;
        int room = MainCanvas.screenHeight - BaseScreen2.commandBarHeight - 40;
        height = Math.min(items.size() * pitch(), room - room % pitch());
        targetY = MainCanvas.screenHeight - BaseScreen2.commandBarHeight - 10 - height;
        currentY = MainCanvas.screenHeight;
        scrollMax = Math.max(0, items.size() * pitch() - height);
        scrollAccel = 0;
        scrollToSelection();
        scrollPos = scrollTarget;
        visible = true;
    }

    /** Other names of show. */
    public void open(Vector items, int selected) {
        show(items, selected);
    }

    public void showMenu(Vector items, int selected) {
        show(items, selected);
    }

    public void showList(Vector items, int selected) {
        show(items, selected);
    }

    public void showItems(Vector items, int selected) {
        show(items, selected);
    }

    private int pitch() {
        return BaseScreen2.rowHeight + spacing;
    }

    private void scrollToSelection() {
        scrollTarget = selectedIndex * pitch() - (height - pitch()) / 2;
        scrollTarget = Math.max(0, Math.min(scrollTarget, scrollMax));
    }

    /** Takes the keys and taps while the menu is open; all keys stop here. */
    public void update() {
        if (items.size() == 0) {
            visible = false;
        } else if (MainCanvas.keysPressed[2]) {
            selectedIndex = selectedIndex == 0 ? items.size() - 1 : selectedIndex - 1;
            scrollToSelection();
        } else if (MainCanvas.keysPressed[8]) {
            selectedIndex = selectedIndex == items.size() - 1 ? 0 : selectedIndex + 1;
            scrollToSelection();
        } else if (MainCanvas.keysPressed[5] || MainCanvas.keysPressed[12] || BaseScreen2.isSoftKeyPressed(0)) {
            choose();
        } else if (MainCanvas.keysPressed[13] || BaseScreen2.isSoftKeyPressed(1)) {
            visible = false;
        } else if (MainCanvas.pointerDown) {
            // Dragging scrolls from where the rows were at the press.
            if (!dragging) {
                dragStart = scrollPos;
                dragging = true;
            }
            scrollTarget = dragStart + MainCanvas.pointerStartY - MainCanvas.pointerY;
        } else if (MainCanvas.pointerUp) {
            dragging = false;
            // A tap moves less than 10 px: on a row it selects it, or runs it when already
            // selected; above the soft-key bar and outside the menu it closes the menu.
            if (Math.abs(MainCanvas.pointerStartY - MainCanvas.pointerY) < 10) {
                if (MainCanvas.isPointerInRect(left, targetY, width, height)) {
                    int row = (MainCanvas.pointerY - targetY - 2 + scrollPos) / pitch();
                    if (row == selectedIndex) {
                        choose();
                    } else if (row >= 0 && row < items.size()) {
                        selectedIndex = row;
                    }
                } else if (MainCanvas.pointerStartY < MainCanvas.screenHeight - BaseScreen2.pointerMargin) {
                    visible = false;
                }
            }
        }
        BaseScreen2.clearKeys();
    }

    /** Closes the menu, then runs the selected row, which may open the menu again. */
    private void choose() {
        visible = false;
        ((Command2) items.elementAt(selectedIndex)).activate();
    }
}

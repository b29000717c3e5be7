package unnamed;

import java.util.Vector;

import selnoVo.MainCanvas;

/**
 * The battle menu: a list of commands centred on the screen over a panel. MainCanvas draws it and
 * takes its keys and taps while it is visible; choosing a row hides it and runs the row's action.
 */
public final class ListLayout {
    /** The rows, each a Command2. */
    public Vector items = new Vector();
    public int selectedIndex;
    public boolean visible;
    /** Top of the first row, and the height of the rows together. */
    public int left, height;
    /** Where the list is drawn while it slides to left. */
    public int top;

    /** Shows the rows, the first one selected, centred on the screen. */
    public void setItems(Vector items) {
        this.items = items;
        selectedIndex = 0;
        height = items.size() * (MainCanvas.hasPointerEvents ? 30 : 24);
        left = (MainCanvas.screenHeight - height) / 2;
        top = MainCanvas.screenHeight;
        visible = true;
    }
}

/*
 * Scrollable list of reward items grouped under level headers. buildItems sorts the input by
 * ModPhong.thuTu and adds a header row (kind -1) each time the level changes. It places each item
 * after the nearest earlier row of no greater kind. handleInput moves the selection with keys 8
 * and 2, and pointer drags set scrollTarget. tick eases scrollOffset toward that target through
 * updateScrollMotion, and paint draws the rows shifted by scrollOffset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListScreen extends BaseScreen2
{
    /**
     * Index into items. Key moves skip header rows, but a tap can land on one.
     */
    public int selectedIndex;
    public java.util.Vector items;
    /**
     * Header titles indexed by level; null until assigned, and paint indexes it with each header's
     * level.
     */
    public static String labels[] = null;
    private static Image levelIcons;
    private static Image itemIcon;
    private static Image frameIcon;
    public static ListScreen instance;
    /**
     * Pixel offset the list is easing toward; input keeps it within 0..maxScroll.
     */
    private int scrollTarget;
    /**
     * Offset currently drawn; paint shifts the rows up by this much.
     */
    private int scrollOffset;
    /**
     * Accumulated motion in sixteenths of a pixel; only the remainder below 16 carries over
     * between frames.
     */
    private int scrollVelocity;
    /**
     * Four times the remaining gap, recomputed each frame.
     */
    private int scrollForce;
    /**
     * Height of all rows minus the visible area, never below 0.
     */
    private int maxScroll;
    /**
     * scrollOffset captured at the start of a drag; scrollSaved marks that the current press
     * already captured it.
     */
    private int savedScroll = 0;
    private boolean scrollSaved = false;
    
    /**
     * Binds the three soft keys. handleInput runs the right key's action when the selected row is
     * tapped again, or the left key's when the right key is null.
     */
    public ListScreen()
    {
        softKeyRight = new Command2(Strings.listPrimaryLabel(), new ListPrimaryAction(this));
        softKeyLeft = new Command2(Strings.listSecondaryLabel(), new ListSecondaryAction(this));
        centerKey = new Command2(Strings.listCenterLabel(), new ListCenterAction());
    }

    /**
     * Sorts in place by ModPhong.thuTu ascending, with the last element as pivot. It recurses on
     * the left part and loops on the right part. Example: for keys 3,1,2 with pivot 2, i stops at
     * 3 and j at 1, and swapping gives 1,3,2. Next i stops at 3 past j, and swapping it with the
     * pivot gives 1,2,3.
     */
    private static void quickSortItems(java.util.Vector v, int start, int end)
    {
        while(end - start > 0)
        {
            int pivot = ModPhong.thuTu((ItemReward)v.elementAt(end));
            int i = start - 1;
            int j = end;
            while(true)
            {
                i++;
                if(ModPhong.thuTu((ItemReward)v.elementAt(i)) >= pivot)
                {
                    while(j > 0)
                    {
                        j--;
                        if(ModPhong.thuTu((ItemReward)v.elementAt(j)) <= pivot)
                            break;
                    }
                    if(i >= j)
                    {
                        swapItems(v, i, end);
                        quickSortItems(v, start, i - 1);
                        start = i + 1;
                        break;
                    }
                    swapItems(v, i, j);
                }
            }
        }
    }

    private static void swapItems(java.util.Vector v, int a, int b)
    {
        Object tmp = v.elementAt(b);
        v.setElementAt(v.elementAt(a), b);
        v.setElementAt(tmp, a);
    }

    /**
     * Requests the room list; the same request as going back from a room's boards.
     */
    static void openList()
    {
        ItemListScreen3.resume();
    }

    /**
     * Sends the exit request and shows the request-sent message through showCancel.
     */
    static void exitList()
    {
        Analytics.getInstance().requestExit();
        selnoVo.MainCanvas.showCancel(Strings.requestSentMessage());
    }

    @Override
    public final void updateScrollMotion()
    {
        if(scrollOffset == scrollTarget)
        {
            return;
        } else
        {
            // Shift binds looser than minus, so this is (scrollTarget - scrollOffset) * 4.
            scrollForce = scrollTarget - scrollOffset << 2;
            scrollVelocity += scrollForce;
            scrollOffset += scrollVelocity >> 4;
            // Keeps only the sub-pixel remainder, 0..15 even for negative velocity (-40 leaves 8).
            // Without this mask, velocity would keep accumulating and the list would overshoot.
            scrollVelocity &= 0xf;
            return;
        }
    }

    /**
     * Finds the row through ModPhong.dongTheoThuTuServer with the given index and sets its label,
     * which paint then shows instead of the default name.
     */
    public final void setItemName(int index, String name)
    {
        ((ItemReward)ModPhong.dongTheoThuTuServer(items, index)).label = name;
    }

    public final void buildItems(java.util.Vector input)
    {
        items = new java.util.Vector();
        // Sorts the caller's vector in place; an empty input passes end -1 and is left as is.
        quickSortItems(input, 0, input.size() - 1);
        byte prevLevel = -1;
        for(int i = 0; i < input.size(); i++)
        {
            ItemReward item = (ItemReward)input.elementAt(i);
            byte level = item.level;
            // A header is added whenever the level differs from the previous item's level. Items
            // of one level therefore need to be adjacent after sorting to share one header.
            if(prevLevel != level)
            {
                items.addElement(new ItemReward(level));
                prevLevel = level;
            }
            int j;
            // Walks back to the nearest header or to a row of no greater kind, and inserts after
            // it. Example: with rows header, 2, 5, a new kind 3 stops at 2, giving header, 2, 3,
            // 5. Each header is thus followed by at least one item.
            for(j = items.size() - 1; j > 0; j--)
            {
                ItemReward prev = (ItemReward)items.elementAt(j);
                if(prev.kind == -1 || prev.kind <= item.kind)
                    break;
            }

            items.insertElementAt(item, j + 1);
        }

        scrollTarget = 0;
        scrollOffset = 0;
        // Row 0 is always a header, so selection starts on the first item.
        selectedIndex = 1;
        // Every row counts at h here, headers included, although paint draws headers 3 pixels
        // taller.
        int h = !selnoVo.MainCanvas.hasPointerEvents ? rowHeight : 40;
        // 70 pixels of screen height are left out of the visible area. Example: 20 rows of 40 on a
        // 320-high screen give 800 - 250 = 550.
        maxScroll = items.size() * h - (selnoVo.MainCanvas.screenHeight - 70);
        if(maxScroll < 0)
            maxScroll = 0;
    }

    @Override
    public final void paint(Graphics g)
    {
        Assets.drawBackground(g);
        Backdrop.paintLayers(g);
        for(int x = 0; x <= selnoVo.MainCanvas.screenWidth; x += 32)
            g.drawImage(Images.floorTile, x, selnoVo.MainCanvas.screenHeight - 62, 0);

        // The clip leaves 15 plus rowHeight free at the bottom, or 10 pixels less on screens
        // narrower than 150.
        g.setClip(0, 0, selnoVo.MainCanvas.screenWidth, (selnoVo.MainCanvas.screenHeight - 15 - rowHeight) + (selnoVo.MainCanvas.screenWidth < 150 ? 10 : 0));
        if(selnoVo.MainCanvas.hasPointerEvents)
            g.translate(0, 6);
        g.translate(0, -scrollOffset);
        // On touch layouts the highlight extends 10 pixels above and below the row.
        int pad = !selnoVo.MainCanvas.hasPointerEvents ? 0 : 10;
        int y = 0;
        for(int i = 0; i < items.size(); i++)
        {
            ItemReward item = (ItemReward)items.elementAt(i);
            // Header rows get no highlight even when a tap selected one.
            if(i == selectedIndex && item.kind != -1)
            {
                g.setColor(0xffdb49);
                g.fillRect(1, (y + 3) - pad, selnoVo.MainCanvas.screenWidth - 2, rowHeight + (pad << 1));
            }
            int advance;
            if(item.kind == -1)
            {
                int j;
                if(!selnoVo.MainCanvas.hasPointerEvents)
                {
                    // Tiles the header strip across the full width; touch layouts draw two strips,
                    // one above and one below the title.
                    for(j = 0; j <= selnoVo.MainCanvas.screenWidth / itemIcon.getWidth(); j++)
                        g.drawImage(itemIcon, itemIcon.getWidth() * j, y + 2, 0);

                } else
                {
                    for(j = 0; j <= selnoVo.MainCanvas.screenWidth / itemIcon.getWidth(); j++)
                        g.drawImage(itemIcon, itemIcon.getWidth() * j, y - 9, 0);

                    for(j = 0; j <= selnoVo.MainCanvas.screenWidth / itemIcon.getWidth(); j++)
                        g.drawImage(itemIcon, itemIcon.getWidth() * j, y + 13, 0);

                }
                // A header keeps its level in count (see buildItems), and labels needs an entry for
                // every level present.
                Fonts.header.drawString(g, labels[item.count], 10, y + 3, 0);
                advance = !selnoVo.MainCanvas.hasPointerEvents ? rowHeight + 3 : 43;
            } else
            {
                try
                {
                    // frameIcon holds 12x14 cells stacked vertically, chosen by ModPhong.icon. If
                    // drawing throws, the first cell is drawn instead.
                    Utils.drawClipped(g, frameIcon, 0, ModPhong.icon(item) * 14, 12, 14, 0, 10, y + 6, 0);
                }
                catch(Exception e)
                {
                    Utils.drawClipped(g, frameIcon, 0, ModPhong.icon(item) * 0, 12, 14, 0, 10, y + 6, 0);
                }
                if(item.label == null || item.label.length() == 0)
                    Fonts.regular.drawString(g, (new StringBuffer()).append(Strings.defaultItemName()).append(" ").append(item.kind).toString(), 30, y + 5, 0);
                else
                    Fonts.regular.drawString(g, item.label, 30, y + 5, 0);
                // Only counts 0 to 2 get a 7x7 cell from levelIcons at the right edge.
                if(item.count >= 0 && item.count <= 2)
                    Utils.drawClipped(g, levelIcons, 0, item.count * 7, 7, 7, 0, selnoVo.MainCanvas.screenWidth - 20, y + 9, 0);
                advance = !selnoVo.MainCanvas.hasPointerEvents ? rowHeight : 40;
            }
            y += advance;
        }

        super.paint(g);
    }

    @Override
    public final void handleInput()
    {
        super.handleInput();
        boolean arrowMoved = false;
        if(selnoVo.MainCanvas.keysPressed[8])
        {
            selnoVo.MainCanvas.keysPressed[8] = false;
            selectedIndex++;
            // Wrapping down lands on 1, since row 0 is a header.
            if(selectedIndex >= items.size())
                selectedIndex = 1;
            // One skip suffices, because buildItems never places two headers next to each other.
            if(selectedIndex < items.size() && ((ItemReward)items.elementAt(selectedIndex)).kind == -1)
                selectedIndex++;
            if(selectedIndex >= items.size())
                selectedIndex = 1;
            arrowMoved = true;
        } else
        if(selnoVo.MainCanvas.keysPressed[2])
        {
            selnoVo.MainCanvas.keysPressed[2] = false;
            selectedIndex--;
            // Example: from row 1, row 0 is a header, so the index drops to -1 and wraps to the
            // last row, which is always an item.
            if(selectedIndex < 0)
                selectedIndex = items.size() - 1;
            if(selectedIndex >= 0 && ((ItemReward)items.elementAt(selectedIndex)).kind == -1)
                selectedIndex--;
            if(selectedIndex < 0)
                selectedIndex = items.size() - 1;
            arrowMoved = true;
        }
        if(selnoVo.MainCanvas.pointerDown)
        {
            if(!scrollSaved)
            {
                savedScroll = scrollOffset;
                scrollSaved = true;
            }
            // Moving the finger up raises the target, measured from the offset saved at the press
            // and clamped to 0..maxScroll.
            scrollTarget = savedScroll + (selnoVo.MainCanvas.pointerStartY - selnoVo.MainCanvas.pointerY);
            if(scrollTarget > maxScroll)
                scrollTarget = maxScroll;
            if(scrollTarget < 0)
                scrollTarget = 0;
        }
        int h = !selnoVo.MainCanvas.hasPointerEvents ? rowHeight : 40;
        if(selnoVo.MainCanvas.pointerUp)
        {
            scrollSaved = false;
            // A release within 10 pixels of the press counts as a tap.
            if(Math.abs(selnoVo.MainCanvas.pointerStartY - selnoVo.MainCanvas.pointerY) < 10)
            {
                // The row under the tap, assuming every row is h high with a 5-pixel top margin.
                // Example: scrollTarget 80, pointerY 125 and h 40 give (80+125-5)/40 = row 5.
                int tapRow = (scrollTarget + selnoVo.MainCanvas.pointerY - 5) / h;
                // Tapping the row that is already selected activates it; tapping another row only
                // selects that row, clamped to the list bounds.
                if(tapRow == selectedIndex)
                {
                    Command2 cmd = null;
                    if(softKeyRight != null)
                        cmd = softKeyRight;
                    else
                    if(softKeyLeft != null)
                        cmd = softKeyLeft;
                    if(cmd != null)
                        cmd.action.run();
                }
                selectedIndex = tapRow;
                if(selectedIndex < 0)
                    selectedIndex = 0;
                if(selectedIndex >= items.size())
                    selectedIndex = items.size() - 1;
            }
        }
        if(arrowMoved)
        {
            // Centers the selected row in the area above the soft keys, then clamps the target to
            // 0..maxScroll.
            scrollTarget = selectedIndex * h - (selnoVo.MainCanvas.screenHeight - 35 - rowHeight) / 2;
            if(scrollTarget > maxScroll)
                scrollTarget = maxScroll;
            if(scrollTarget < 0)
                scrollTarget = 0;
            // At the first or last row the offset jumps straight to the target, so a wrap does not
            // ease across the whole list.
            if(selectedIndex == items.size() - 1 || selectedIndex == 0)
                scrollOffset = scrollTarget;
        }
    }

    @Override
    public final void tick()
    {
        Backdrop.scrollLayers();
        updateScrollMotion();
        if(Math.abs(scrollTarget - scrollOffset) < 15 && scrollOffset < 0)
            scrollTarget = 0;
        if(Math.abs(scrollTarget - scrollOffset) < 10 && scrollOffset > maxScroll)
            scrollTarget = maxScroll;
    }

    /**
     * The icon references are taken once, when the class is first used, so the BattleCanvas images
     * must already be loaded by then.
     */
    static 
    {
        levelIcons = BattleCanvas.statImage;
        itemIcon = BattleCanvas.trsImage;
        frameIcon = BattleCanvas.iconImage;
    }
}

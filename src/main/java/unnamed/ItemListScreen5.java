/*
 * Shows a scrolling list of MonsterData rows under a title bar whose text and row layout depend on
 * mode. open or openList must run first, because paint, update and onEnter read the items, mode,
 * scroll limits and soft commands they set. update turns key presses and pointer drags into
 * selectedIndex and targetScroll. animate, through updateScroll, moves scrollOffset toward
 * targetScroll, and drawItems draws the rows at scrollOffset. applySelected and activateNext
 * report a neighbouring slot to Analytics and raise actionPending, which onEnter reads to bring
 * the list back to the top.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen5 extends BaseScreen2
{
    public static ItemListScreen5 instance;
    public int selectedIndex;
    public String title;
    public Vector items;
    boolean actionPending;
    /**
     * Read by applySelected and activateNext, which report selectedSlot - 1 or selectedSlot + 1;
     * neither method changes it.
     */
    public int selectedSlot;
    /**
     * Scroll position the list is heading for; update keeps it between 0 and maxScroll, while
     * scrollOffset is the position actually drawn.
     */
    private int targetScroll;
    private int scrollOffset;
    private int scrollStep;
    /**
     * Largest scroll position, worked out from the row count and screen size; open and openList
     * never leave it negative.
     */
    private int maxScroll;
    /**
     * Holds pointerX from the start of a drag; on release, a horizontal move of more than 50 from
     * it counts as a swipe.
     */
    private int dragStartY;
    /**
     * Picks the header and row layout. Mode 5 gives taller rows with extra text, and modes 2 and 5
     * add the active icon. Modes of zero or below index the submenu titles. In modes 2 and 3 the
     * paging methods only set actionPending.
     */
    public int mode = 0;
    Command2 softKeyLeft = new Command2(Strings.getOpen(), new OpenDialogAction());
    Command2 softKeyRight = new Command2(Strings.getSelectServer(), new SelectServerAction(this));
    Command2 backCommand = new Command2(Strings.getBack(), new AfterFightAction(this));
    Command2 selectCommand = new Command2(Strings.getExit(), new ExitCommand(this));
    private Command2 menuCommand = new Command2(Strings.getAccept(), new AcceptInviteAction(this));
    Command2 exitCommand = new Command2(Strings.getMenu(), new OpenDialogAction2(this));
    private String[] labels = Strings.getLabels();
    private int itemHeight = 40;
    /**
     * scrollOffset captured when a drag starts; the vertical drag distance is added to it.
     */
    private int savedScroll = 0;
    private boolean dragging = false;

    /**
     * Clears selnoVo's ui, then re-enters the screen the list was opened from.
     */
    static void dismiss(final ItemListScreen5 screen) {
        selnoVo.MainCanvas.ui = null;
        screen.parentScreen.activate();
    }

    /**
     * Moves the origin below the header bar and then up by scrollOffset, so row i sits at list y =
     * itemHeight * i. Example: barHeight 20 and scrollOffset 100 give a translate of -55, so with
     * 40 px rows, row 0 (0 to 40) is skipped and row 1 (40 to 80) is drawn. The selection fill is
     * drawn whether or not its row is in view.
     */
    private void drawItems(final Graphics graphics) {
        graphics.translate(0, ItemListScreen5.barHeight + 25);
        // The clip is set before the scroll translate, so it stays fixed on screen while the rows
        // move under it.
        graphics.setClip(0, 1, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight - 25 - 21 - ItemListScreen5.barHeight);
        graphics.translate(0, -this.scrollOffset);
        int y = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            if (i == this.selectedIndex) {
                graphics.setColor(16765440);
                graphics.fillRect(0, y, selnoVo.MainCanvas.screenWidth, this.itemHeight);
            }
            // only rows intersecting the visible area are drawn
            if (this.itemHeight * i + this.itemHeight > -graphics.getTranslateY() && this.itemHeight * i < -graphics.getTranslateY() + selnoVo.MainCanvas.screenHeight) {
                final MonsterData item = (MonsterData)this.items.elementAt(i);
                final String name = item.playerName;
                // Modes 2 and 5 shift the label right by 9 px, making room for the active/inactive
                // icon drawn at x 33.
                final byte indent = (byte)((this.mode == 2 || this.mode == 5) ? 9 : 0);
                // The label is "defense.name", plus " (level+levelPercent%)" when level is
                // non-zero. The plus is dropped for a negative levelPercent, whose own minus sign is
                // printed. Example: defense 3, level 120, levelPercent 5 gives "3.<name> (120+5%)".
                String s = new StringBuffer().append(item.defense).append(".").append(MonsterData.names[item.levelIndex]).toString();
                if (item.level != 0) {
                    s = new StringBuffer().append(s).append(" (").append(item.level).append((item.levelPercent < 0) ? "" : "+").append(item.levelPercent).append("%)").toString();
                }
                Fonts.smallFont.drawText(graphics, s, 30 + indent, y + 3, 0);
                if (item.guildName != null && !item.guildName.equals("")) {
                    Fonts.smallFont.drawText(graphics, item.guildName, selnoVo.MainCanvas.screenWidth - 5, y + 19, 1);
                }
                // An avatar pushes the name from x 30 to x 45, beside the image.
                if (item.avatar != null) {
                    graphics.drawImage(item.avatar, 30, y + 20, 0);
                    Fonts.smallFont.drawText(graphics, name, 45, y + 19, 0);
                }
                else {
                    Fonts.smallFont.drawText(graphics, name, 30, y + 19, 0);
                }
                BattleUnit.drawUnitSprite(graphics, item.slotId, 0, 12, ((this.mode == 5) ? 30 : 35) + y, 2, item.frontBody);
                Images.drawIcon(graphics, item.levelIndex, 22, ((this.mode == 5) ? 5 : 10) + y, 3);
                if (this.mode == 2 || this.mode == 5) {
                    graphics.drawImage(Images.characterIcons[item.isActive ? 0 : 1], 33, y + 12, 3);
                }
                // Mode 5 adds two text lines and the hp value, which fit only because open gives
                // that mode 70 px rows.
                if (this.mode == 5) {
                    Fonts.smallFont.drawText(graphics, item.title, 5, y + 35, 0);
                    Fonts.smallFont.drawText(graphics, item.description, 5, y + 51, 0);
                    graphics.drawImage(ItemListScreen5.hpIcon, selnoVo.MainCanvas.screenWidth - 5, y + 20, 24);
                    Fonts.smallFont.drawText(graphics, String.valueOf(item.hp), selnoVo.MainCanvas.screenWidth - 10, y + 40, 1);
                }
            }
            y += this.itemHeight;
        }
    }

    /**
     * Steps to the previous slot (selectedSlot - 1) and reports it. actionPending is set before
     * the early returns, so even modes 2 and 3 get scroll and selection reset on the next onEnter.
     * A selectedSlot of zero or below logs nothing. For modes of zero or below, -mode is passed as the
     * submenu index.
     */
    private void applySelected() {
        this.actionPending = true;
        if (this.mode == 2) {
            return;
        }
        if (this.mode == 3) {
            return;
        }
        if (this.selectedSlot <= 0) {
            return;
        }
        if (this.mode <= 0) {
            Analytics.getInstance().logAction((byte)(-this.mode), this.selectedSlot - 1);
        }
        else if (this.mode == 5) {
            Analytics.getInstance().logSelection((byte)(this.selectedSlot - 1), ItemListScreen.previousInstance.selectedItem.id);
            selnoVo.MainCanvas.showCancel(Strings.getDone());
        }
        else {
            Analytics.getInstance().logChoice(this.selectedSlot - 1);
            selnoVo.MainCanvas.showCancel(Strings.getDone());
        }
    }

    /**
     * Eases toward targetScroll by a quarter of the remaining gap per call. Example: offset 0,
     * target 100 gives 25, 43, 57 and so on. A positive gap under 4, whose quarter is 0, is
     * closed at once.
     */
    @Override
    public final void updateScroll() {
        if (this.scrollOffset != this.targetScroll) {
            this.scrollStep = Utils.easeStep(this.scrollOffset, this.targetScroll);
            this.scrollOffset += this.scrollStep;
        }
    }

    /**
     * itemHeight is set from mode before maxScroll is worked out from it, so this order matters.
     * Existing commands are kept, and only a screen without commands gets new ones. The scroll
     * position is not reset here. Example: 10 rows of 40 px, screenHeight 320, barHeight 20 and
     * bottomBarHeight 20 give 400 - (320 - 60) + 10 = 150.
     */
    public final void open(final int mode, final Vector items) {
        this.mode = mode;
        this.items = items;
        this.selectedIndex = 0;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        if (!this.hasCommands()) {
            this.leftCommand = ((selnoVo.MainCanvas.ui instanceof Images) ? this.menuCommand : this.exitCommand);
            this.rightCommand = ((mode == 2) ? new Command2("Menu", new BuildMenuAction(this)) : this.backCommand);
            this.centerCommand = new Command2(Strings.getPlay(), new RestartAction(this));
        }
        this.itemHeight = ((mode == 5) ? 30 : 0) + 40;
        this.maxScroll = this.items.size() * this.itemHeight - (selnoVo.MainCanvas.screenHeight - ((ItemListScreen5.barHeight << 1) + ItemListScreen5.bottomBarHeight)) + 10;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }

    /**
     * Sets mode 3 and counts 57 px per row for maxScroll, leaving barHeight * 3 + 7 of the screen
     * for the header. Example: 10 rows, screenHeight 320 and barHeight 20 give 570 - 253 = 317.
     * Unlike open, it always replaces all three commands and puts both scroll values at the top.
     */
    public final void openList(final Vector items) {
        this.mode = 3;
        this.items = items;
        this.maxScroll = items.size() * 57 - (selnoVo.MainCanvas.screenHeight - ItemListScreen5.barHeight * 3 - 7);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.selectedIndex = 0;
        this.scrollOffset = (this.targetScroll = 0);
        this.leftCommand = this.menuCommand;
        this.rightCommand = this.backCommand;
        this.centerCommand = new Command2(Strings.getPlay(), new RetryAction(this));
    }

    /**
     * Paints back to front under a full-screen clip: frame, backdrop, floor tiles every 32 px,
     * header bar and title, help lines for an empty mode 2 list, the rows, and super.paint last.
     * The loop bound includes screenWidth, so a tile also covers the right edge.
     */
    @Override
    public final void paint(final Graphics graphics) {
        graphics.setClip(0, 0, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight);
        Assets.drawFrame(graphics);
        Backdrop.paintLayers(graphics);
        for (int i = 0; i <= selnoVo.MainCanvas.screenWidth; i += 32) {
            graphics.drawImage(Images.floorTile, i, selnoVo.MainCanvas.screenHeight
                    - 62, 0);
        }
        graphics.setColor(1407674);
        graphics.fillRect(0, 25, selnoVo.MainCanvas.screenWidth,
                ItemListScreen5.barHeight);
        if (this.mode != 5) {
            // Positive modes take their title from labels. Modes of zero or below use submenu
            // title -mode and show the title field at the right of the subtitle row.
            if (this.mode > 0) {
                Fonts.titleFont.drawText(graphics, this.labels[this.mode],
                        selnoVo.MainCanvas.screenWidth / 2, 3, 17);
                Fonts.largeFont.drawText(graphics, Strings.getSubtitle(), 10,
                        28, 0);
            } else {
                Fonts.titleFont.drawText(graphics,
                        MenuScreen.subMenuItems[7][-this.mode],
                        selnoVo.MainCanvas.screenWidth / 2, 3, 17);
                // One particular submenu title also gets the hp icon left of centre.
                if (MenuScreen.subMenuItems[7][-this.mode].equals("DANH D\u1ef0"))
                    graphics.drawImage(ItemListScreen5.hpIcon, selnoVo.MainCanvas.screenWidth / 2 - 60, 4, 0);
                Fonts.largeFont.drawText(graphics, Strings.getSubtitle(), 10,
                        28, 0);
                Fonts.largeFont.drawText(graphics, this.title,
                        selnoVo.MainCanvas.screenWidth - 10, 28, 1);
            }
        } else {
            // Mode 5 shows the selected item's name; a name wider than screenWidth - 20 is cut to
            // its first wrapped line plus "...".
            final String name = ItemListScreen.previousInstance.selectedItem.name;
            Fonts.titleFont.drawText(graphics, Strings.getItemTitle(), 10, 3, 0);
            final String s = (Fonts.largeFont.width(name) > selnoVo.MainCanvas.screenWidth - 20) ? new StringBuffer().append(
                    Fonts.largeFont.wrap(name, selnoVo.MainCanvas.screenWidth - 20)[0]).append("...").toString() : name;
            Fonts.largeFont.drawText(graphics, s, 10, 28, 0);
        }
        if (this.items.isEmpty() && this.mode == 2) {
            Fonts.smallFont.drawText(graphics, Strings.getHelp1(), selnoVo.MainCanvas.centerX, 50, 2);
            Fonts.smallFont.drawText(graphics, Strings.getHelp2(), selnoVo.MainCanvas.centerX, 75, 2);
            Fonts.smallFont.drawText(graphics, Strings.getHelp3(), selnoVo.MainCanvas.centerX, 90, 2);
        }
        this.drawItems(graphics);
        super.paint(graphics);
    }

    /**
     * The reset runs before super.onEnter. Every listed entry's playerTag is then passed to
     * Analytics.release, so items must already be set.
     */
    @Override
    public final void onEnter(final BaseScreen2 previous) {
        if (this.actionPending) {
            this.scrollOffset = (this.targetScroll = 0);
            this.selectedIndex = 0;
        }
        super.onEnter(previous);
        for (int i = 0; i < this.items.size(); ++i) {
            final MonsterData item = (MonsterData)this.items.elementAt(i);
            Analytics.getInstance().release(item.playerTag);
        }
    }

    /**
     * The four key flags are checked in an else-if chain, so one key acts per frame, and each flag
     * is cleared so that a press acts once. Moves with keys 8 and 2 wrap: with 5 items, stepping
     * past index 4 gives 0, and stepping back from 0 gives 4.
     */
    @Override
    public final void update() {
        super.update();
        boolean moved = false;
        if (selnoVo.MainCanvas.keysPressed[8]) {
            selnoVo.MainCanvas.keysPressed[8] = false;
            ++this.selectedIndex;
            if (this.selectedIndex == this.items.size()) {
                this.selectedIndex = 0;
            }
            moved = true;
        }
        else if (selnoVo.MainCanvas.keysPressed[2]) {
            selnoVo.MainCanvas.keysPressed[2] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
            moved = true;
        }
        else if (selnoVo.MainCanvas.keysPressed[4]) {
            selnoVo.MainCanvas.keysPressed[4] = false;
            this.applySelected();
        }
        else if (selnoVo.MainCanvas.keysPressed[6]) {
            selnoVo.MainCanvas.keysPressed[6] = false;
            this.activateNext();
        }
        if (moved) {
            // Aims to keep the selected row centerY - 3 * barHeight below the top of the list.
            // Example: index 6, 40 px rows, centerY 160 and barHeight 20 give 240 - 100 = 140,
            // which is then clamped to 0..maxScroll. On the first or last row the offset jumps
            // straight there, so a wrap does not ease across the whole list.
            this.targetScroll = this.selectedIndex * this.itemHeight - (selnoVo.MainCanvas.centerY - ItemListScreen5.barHeight * 3);
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollOffset = this.targetScroll;
            }
        }

        // On the first frame of a press, the scroll offset and start point are saved. While the
        // pointer is held, the target follows the vertical drag, so moving the pointer up 30 px
        // scrolls 30 px further down.
        if (selnoVo.MainCanvas.pointerDown)
        {
            if (!dragging)
            {
                savedScroll = scrollOffset;
                dragging = true;
                dragStartY = selnoVo.MainCanvas.pointerX;
            }
            targetScroll = savedScroll + (selnoVo.MainCanvas.pointerStartY - selnoVo.MainCanvas.pointerY);
            if (targetScroll > maxScroll)
                targetScroll = maxScroll;
            if (targetScroll < 0)
                targetScroll = 0;
        }
        if (selnoVo.MainCanvas.pointerUp)
        {
            dragging = false;
            // a long horizontal swipe pages through the list
            if (Math.abs(selnoVo.MainCanvas.pointerX - dragStartY) > 50)
            {
                if (selnoVo.MainCanvas.pointerX > dragStartY)
                    activateNext();
                else
                    applySelected();
                return;
            }
            // A release with under 10 px of vertical movement, above the bottom bar, counts as a
            // tap. The row is (targetScroll + pointerY - 2 * barHeight) / itemHeight. Example:
            // targetScroll 80, pointerY 100, barHeight 20 and 40 px rows give 140 / 40 = 3.
            final int dy = selnoVo.MainCanvas.pointerStartY - selnoVo.MainCanvas.pointerY;
            if (selnoVo.MainCanvas.isPointerInRect(0, 0, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight - bottomBarHeight) && Math.abs(dy) < 10)
            {
                final int index = (targetScroll + selnoVo.MainCanvas.pointerY - barHeight * 2) / itemHeight;

                // tapping the already selected row triggers its command
                if (index == selectedIndex)
                {
                    Command2 s;
                    // The left command wins over the right, and the centre command is never run
                    // from a tap.
                    if (leftCommand != null)
                    {
                        s = leftCommand;
                        s.action.run();
                    } else
                    if (rightCommand != null)
                    {
                        s = rightCommand;
                        s.action.run();
                    }
                }
                // A tap above the first row or below the last selects the nearest end row.
                selectedIndex = index;
                if (selectedIndex < 0)
                    selectedIndex = 0;
                if (selectedIndex >= items.size())
                    selectedIndex = items.size() - 1;
            }
        }
    }

    @Override
    public final void animate() {
        // Each animation step scrolls the backdrop and advances the scroll easing once.
        Backdrop.scrollLayers();
        this.updateScroll();
    }

    /**
     * Works like applySelected but reports selectedSlot + 1; it is reached through key 6 or a
     * rightward swipe.
     */
    protected final void activateNext() {
        this.actionPending = true;
        if (this.mode == 2) {
            return;
        }
        if (this.mode == 3) {
            return;
        }
        if (this.mode <= 0) {
            Analytics.getInstance().logAction((byte)(-this.mode), this.selectedSlot + 1);
        }
        else if (this.mode == 5) {
            Analytics.getInstance().logSelection((byte)(this.selectedSlot + 1), ItemListScreen.previousInstance.selectedItem.id);
            selnoVo.MainCanvas.showCancel(Strings.getDone());
        }
        else {
            Analytics.getInstance().logChoice(this.selectedSlot + 1);
            selnoVo.MainCanvas.showCancel(Strings.getDone());
        }
    }
}

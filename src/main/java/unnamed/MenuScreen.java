/*
 * Runs a three-level, full-screen menu that slides open and closed over an animated backdrop.
 * currentMenu holds the depth: 0 lists menuItems, 1 lists the submenu of the main-menu row kept in
 * currentSubMenu, and 2 lists a further list under that submenu. Keys or taps move selectedIndex,
 * and choosing a row calls setClosing. animate then runs the close slide, acts on the row when it
 * ends, redoes the layout and slides open again unless the row hid the list. initMenus must run
 * before the constructor, which reads menuItems.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen2 {

    public static MenuScreen instance = null;

    /**
     * Main-menu labels filled by initMenus; their row indexes must match the idx fields set beside
     * them.
     */
    public static String[] menuItems;
    /**
     * Eight slots: 0 holds the game submenu, idxTeam the team submenu, idxPlay the play submenu
     * and 6 the mode list opened from submenu 0. Slot 7 is read for the list opened from the team
     * submenu.
     */
    public static String[][] subMenuItems = new String[8][];

    public static String title;
    public static String subtitle;
    public static String footer;
    private int headerY;
    /**
     * When true, paint skips the header and list, and animate does not start the opening slide
     * after a close.
     */
    public boolean hidden;
    private int selectedIndex = 0;
    /**
     * Height of the sliding panel passed to drawHeader: it grows from 50 or 38 up to listHeight
     * while opening and shrinks back to 38 while closing.
     */
    private int slideOffset;
    private int listHeight;

    private Cursor cursorAnim = new Cursor(0, 1);

    private boolean closing = false;
    private boolean opening = false;
    /**
     * Set by setClosing; when the close slide ends it chooses between acting on the row and going
     * up a level.
     */
    private boolean closeWithBack;

    private int visibleRows;
    private int rowHeight;
    /**
     * Upper bound for drag scrolling, recomputed by initList and resetScroll; clampScroll uses its
     * own local limit instead.
     */
    private int maxScroll;
    private int targetScroll;
    /**
     * scrollY chases targetScroll through animateScroll, and scrollVelocity carries the remainder
     * below 16 between frames.
     */
    private int scrollY;
    private int scrollVelocity;
    private int scrollDelta;
    private int dragAnchor = 0;
    private boolean dragging = false;
    private int panelWidth;
    /**
     * Its length is the row count of the current list, and initList sets every entry to the
     * screen's center x.
     */
    private static int[] itemValues; // Các giá trị x
    /**
     * Height of the visible list band; 0 hides the rows while the panel is nearly closed.
     */
    private int clipHeight;

    private Command2 listMenuState, mainMenuState;
    public static boolean openedFromBattle = false;
    private static byte idxPlay;
    public static byte battleType;
    private static byte idxSettings;
    private static byte idxExit;
    private static byte idxTeam;
    private static byte idxHelp;

    /**
     * currentMenu is the depth 0, 1 or 2. currentSubMenu is the main-menu row whose submenu is
     * open, and it is kept at depth 2 so paint and animate know which third list is shown.
     */
    private static int currentMenu, currentSubMenu;
    public static boolean inBattle;
    /**
     * Set while a request waits for the battle map's sprites; MapManager sends flush(0) once they
     * are all loaded.
     */
    public static boolean pendingRequest;

    public EffectManager effects;

    public MenuScreen() {
        MenuScreen.currentMenu = 0;
        MenuScreen.currentSubMenu = 0;
        // initList runs before rowHeight is assigned, so its scroll values use a row height of 0
        // until onEnter calls layoutList and resetScroll.
        this.initList(MenuScreen.currentMenu, MenuScreen.currentSubMenu);
        MyFlushAction flush = new MyFlushAction(this);

        this.listMenuState = new Command2(Strings.labelListCommand(), new ResetFlagAction(this));
        this.mainMenuState = new Command2(Strings.labelMainCommand(), new OpenProfileAction(this));

        // The same flush action backs both the left command and the blank-labelled right command.
        super.leftCommand = new Command2(Strings.labelLeftCommand(), flush);
        super.rightCommand = new Command2("", flush);
        super.centerCommand = mainMenuState;
        MonsterData myInfo = TerrainMidlet.myInfo;
        // The front body is always built; VIP slots also get the back body, which paint draws
        // instead.
        myInfo.buildFrontBody();
        if (TerrainMidlet.isVip[myInfo.slotId]) {
            myInfo.buildBackBody();
        }
        super.fullScreen = true;
        rowHeight = MainCanvas.hasPointerEvents ? 32 : 20;
        effects = new EffectManager();
    }

    //Mở màn ghép trận trc khi đấu --> hầu như chưa ổn
    public static void startBattle(byte type, short[] tranId, short[] floors, int[] rivals, short[] wishList) {
        // Replaces the player list with two level-1 units on the local player's slot, the second
        // named Enemy, both wearing the first five wishList entries, so wishList needs at least
        // five.
        Images.instance.players.removeAllElements();
        MonsterData player = new MonsterData();
        player.playerName = "";
        player.slotId = TerrainMidlet.myInfo.slotId;
        player.level = 1;
        player.updateLevel();
        for (int i = 0; i < 5; i++) {
            player.frontFrames[player.slotId][i] = wishList[i];
        }
        player.buildFrontBody();
        Images.instance.players.addElement(player);
        MonsterData info = new MonsterData();
        info.playerName = "Enemy";
        info.slotId = TerrainMidlet.myInfo.slotId;
        info.level = 1;
        info.updateLevel();
        for (int i = 0; i < 5; i++) {
            info.frontFrames[info.slotId][i] = wishList[i];
        }
        info.buildFrontBody();
        Images.instance.players.addElement(info);

        if (BattleCanvas.instance == null) {
            BattleCanvas.instance = new BattleCanvas();
        }
        BattleCanvas.instance.startBattle(type, tranId, floors, rivals, 0);
        BattleCanvas.instance.onEnter(MainCanvas.ui);

        // These are assigned after startBattle and onEnter, so any value those calls gave these
        // fields is replaced: the local player spectates from unit 0, which is manual, has empty
        // slots and 70 hp.
        BattleCanvas.isSpectator = true;
        BattleCanvas.camera.selectLevel(0);
        PlayerRoster.setNextPlayer((byte) 0);
        PlayerRoster.players[0].autoMove = false;
        PlayerRoster.players[0].slotCooldowns = Images.createEmptySlots();
        BattleCanvas.objectiveStep = 0;
        PlayerRoster.players[0].hp = 70;
        BattleCanvas.localPlayerIndex = 0;
    }

    /**
     * Type 0 gives six main rows and leaves battleType as it was. Type 1 inserts a blank row at
     * index 2, bound to battleType, and moves settings, exit, team and help down by one. The team
     * submenu is stored at idxTeam, so it lands in slot 4 for type 0 and slot 5 for type 1.
     */
    public static void initMenus(int type) {
        if (type == 0) {
            idxPlay = 1;
            idxSettings = 2;
            idxExit = 3;
            idxTeam = 4;
            idxHelp = 5;
            menuItems = new String[]{Strings.labelGame(), Strings.labelPlay(), Strings.labelSettings(), Strings.labelExit(), Strings.labelTeam(), Strings.labelHelp()};
        }
        if (type == 1) {
            idxPlay = 1;
            battleType = 2;
            idxSettings = 3;
            idxExit = 4;
            idxTeam = 5;
            idxHelp = 6;
            menuItems = new String[]{Strings.labelGame(), Strings.labelPlay(), "", Strings.labelSettings(), Strings.labelExit(), Strings.labelTeam(), Strings.labelHelp()};
        }
        // Keep this order: the submenu-0 handler in animate switches on these row indexes
        // 0 to 6.
        subMenuItems[0] = new String[]{Strings.labelSelectMode(), Strings.labelStart(), Strings.labelShop(), Strings.labelRoom(),
            Strings.labelEquip(), Strings.labelSpectate(), Strings.labelWheel()};
        subMenuItems[idxTeam] = new String[]{Strings.labelTeamMode(), Strings.labelChoice(),
            Strings.labelItems(), Strings.labelMissions(), "B\u1ea2N TH\u00c2N", Strings.labelList(),
            Strings.labelAccount()};
        subMenuItems[6] = new String[]{Strings.labelModeAll(), Strings.labelModeDefault(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4", Strings.labelModeExtra()};
        // Four rows, matched by cases 0 to 3 in the idxPlay branch of animate.
        subMenuItems[idxPlay] = new String[]{Strings.labelStore(), Strings.labelTrade(), Strings.labelBattle(), Strings.labelDetail()};
    }

    /**
     * Sizes itemValues from the list being entered and makes that list current. Level 0 selects
     * selectIndex and shows the main command. Level 1 records selectIndex as currentSubMenu and
     * selects row 0. Level 2 uses selectIndex only as the subMenuItems slot and leaves
     * selectedIndex, currentSubMenu and the center command unchanged.
     */
    private void initList(int menuType, int selectIndex) {

        if (menuType == 0) {
            itemValues = new int[MenuScreen.menuItems.length];
        } else if (menuType == 1) {
            itemValues = new int[subMenuItems[selectIndex].length];
        }else if(menuType == 2) {
            itemValues = new int[subMenuItems[selectIndex].length];
        }
        MenuScreen.currentMenu = menuType;
        for (int i = 0; i < itemValues.length; i++) {
            itemValues[i] = MainCanvas.screenWidth >> 1;
        }
        if (menuType == 0) {
            this.selectedIndex = selectIndex;
            this.clampScroll(this.selectedIndex, itemValues.length);
            super.centerCommand = mainMenuState;
        } else if (menuType == 1) {
            MenuScreen.currentSubMenu = selectIndex;
            this.selectedIndex = 0;
            // The count passed is two more than the rows, which raises clampScroll's upper bound
            // by two row heights.
            this.clampScroll(this.selectedIndex, itemValues.length + 2);
            super.centerCommand = listMenuState;
        }
        // Bottom of the content (listTop plus all rows) minus the usable height above the bottom
        // bar; for example, listTop 94, seven 32-pixel rows, a 320-pixel screen and a 30-pixel bar
        // give 318 - 255 = 63.
        maxScroll = listTop + itemValues.length * rowHeight - (MainCanvas.screenHeight - BaseScreen2.bottomBarHeight - 30 - (MainCanvas.hasPointerEvents ? 5 : 0));
    }

    /**
     * Aims the scroll so the row sits mid-band, then clamps it between 0 and the item rows minus
     * the visible rows. With rowHeight 20, clipHeight 100, five visible rows and ten items, row 7
     * gives 140 - 50 = 90, and row 9 gives 130, cut to 100.
     */
    private void clampScroll(int currentIndex, int itemCount) {
        targetScroll = currentIndex * rowHeight - clipHeight / 2;
        if (MainCanvas.hasPointerEvents && currentIndex != 0) {
            targetScroll += 10;
        }
        int visibleHeight = this.visibleRows * this.rowHeight;
        // This local limit shadows the maxScroll field, which stays the drag bound.
        int maxScroll = itemCount * this.rowHeight - visibleHeight;
        if (this.targetScroll > maxScroll) {
            this.targetScroll = maxScroll;
        }
        if (this.targetScroll < 0) {
            this.targetScroll = 0;
        }
    }

    private int listTop;

    /**
     * On touch screens the list starts at 94 and takes the rows that fit above the bottom bar;
     * otherwise it starts 10 above mid-screen with (centerY - 20) / rowHeight rows. The row count
     * never exceeds the item count, and listHeight (rows plus 35) is capped by the space left, or
     * by 154 without touch. With keys, centerY 160 and ten 20-pixel rows this gives 7 rows and a
     * listHeight of 175 cut to 154.
     */
    private void layoutList() {
        listTop = MainCanvas.hasPointerEvents ? 94 : (MainCanvas.screenHeight >> 1) - 10;
        headerY = listTop - 25;
        visibleRows = (MainCanvas.centerY - 20) / rowHeight;
        if (MainCanvas.hasPointerEvents) {
            visibleRows = (MainCanvas.screenHeight - listTop - bottomBarHeight - 10) / rowHeight;
        }
        if (visibleRows >= itemValues.length) {
            visibleRows = itemValues.length;
        }
        listHeight = visibleRows * rowHeight + 35;
        if (listHeight > (MainCanvas.hasPointerEvents ? MainCanvas.screenHeight - bottomBarHeight + 15 - listTop : 154)) {
            listHeight = MainCanvas.hasPointerEvents ? MainCanvas.screenHeight - bottomBarHeight + 15 - listTop : 154;
        }
    }

    /**
     * Moves scrollY about a quarter of the remaining gap per frame: the gap times 4 is added to
     * scrollVelocity, its sixteenths move scrollY, and the low four bits carry over. Going from 0
     * toward 100: velocity 400, scrollY 25, remainder 0; on the next frame 75 * 4 = 300, scrollY
     * 43, remainder 12.
     */
    @Override
    public final void animateScroll() {
        if (scrollY != targetScroll) { //SpringAnimation
            scrollDelta = targetScroll - scrollY << 2;
            scrollVelocity += scrollDelta;
            scrollY += scrollVelocity >> 4;
            scrollVelocity &= 0xf;
        }
    }

    /**
     * Always draws the backdrop. While the list is shown it adds the header panel, the version
     * text, and at depths 1 and 2 a title or player card. It then draws the selection bar and the
     * rows, clipped to clipHeight and shifted up by scrollY.
     */
    @Override
    public final void paint(Graphics g) {
        Assets.drawBackground(g); //vẽ nền
        Assets.drawForeground(g);
        Backdrop.paintScene(g);

        super.paint(g);
        if (!this.hidden) {
            BaseScreen2.drawHeader(g, headerY, 3, slideOffset, null);
            Fonts.TextDrawer.drawString(g, TerrainMidlet.version, MainCanvas.screenWidth - 2, 2, 1);
            if (MenuScreen.currentMenu == 1 || MenuScreen.currentMenu == 2) {
                int centerX, top;

                if (!MainCanvas.hasPointerEvents) {
                    top = MainCanvas.screenHeight / 2 - 80;
                    centerX = MainCanvas.screenWidth >> 1;
                } else {
                    centerX = MainCanvas.screenWidth >> 1;
                    top = 24;
                }
                // The player card shows only inside submenu 0, including its mode list at depth 2,
                // and only on screens at least 200 pixels wide.
                if (MenuScreen.currentSubMenu == 0 && MainCanvas.screenWidth >= 200) {

                    MonsterData myInfo = TerrainMidlet.myInfo;
                    int plTop = myInfo.levelIndex;//level index
                    Images.drawIcon(g, plTop, centerX - 60, top + 5, 17);
                    ItemSet body = TerrainMidlet.isVip[myInfo.slotId] ? myInfo.backBody : myInfo.frontBody;
                    byte slot = myInfo.slotId;
                    // Frame 4 for three of every five ticks, frame 5 for the other two.
                    int fm = MainCanvas.frameCount % 5 <= 2 ? 4 : 5;

                    BattleUnit.drawUnitSprite(g, slot, fm, centerX - 60, top + 40, 0, body);
                    effects.paintAll(g, centerX - 60, top + 40, 0);

                    Fonts.bodyFont.drawString(g, Strings.labelName() + ": " + TerrainMidlet.myInfo.playerName, centerX - 40, top - 20, 0);
                    g.drawImage(BaseScreen2.coinIcon, centerX - 40, top - 2, 0);
                    Fonts.bodyFont.drawString(g, String.valueOf(myInfo.hp), centerX - 20, top, 0);

                    Fonts.bodyFont.drawString(g, "Level: " + TerrainMidlet.myInfo.level, centerX - 40, top + 14, 0);
                    Fonts.bodyFont.drawString(g, Utils.formatGrouped(TerrainMidlet.myInfo.xu) + " " + Strings.labelXuSuffix() + " - " + Utils.formatGrouped((long) TerrainMidlet.myInfo.luong) + " " + Strings.labelLuongSuffix(), centerX - 40, top + 28, 0);
                }
                if (!MainCanvas.hasPointerEvents) {
                    Fonts.menuFont.drawString(g, MenuScreen.menuItems[MenuScreen.currentSubMenu], MainCanvas.screenWidth >> 1, 5, 2);
                }
            }
            panelWidth = 152;
            int left = MainCanvas.screenWidth / 2 - panelWidth / 2;

            // Vùng hiển thị
            g.setClip(left + 5, listTop, panelWidth - 10, clipHeight);
            g.translate(0, -scrollY);
            byte dy = (byte) (MainCanvas.hasPointerEvents ? 5 : 0);

            // Trỏ/chọn hiện tại
            if (!this.closing) {
                g.setColor(0x337DFF);
                // The bar is 22 pixels tall whatever rowHeight is, with the arrow image at its
                // left edge and a clipped copy at its right.
                g.fillRect(left, listTop + this.selectedIndex * this.rowHeight + dy, panelWidth, 22);
                int cursorY = listTop + this.selectedIndex * this.rowHeight + dy;

                g.drawImage(BattleCanvas.arrowMenuImage, left, cursorY, 0);
                Utils.drawClipped(g, BattleCanvas.arrowMenuImage, 0, 0, 14, 21, 3, left + panelWidth, cursorY, 24);
            }

            // Vẽ các item
            Fonts f;
            int x;
            for (int i = 0; i < itemValues.length; i++) {
                if (MenuScreen.currentMenu == 0) {
                    String s = MenuScreen.menuItems[i];
                    int sw = Fonts.measureFont.stringWidth(s);
                    // Labels over 85 pixels are drawn left-aligned with the shared offset, which
                    // runs from 6 down to -(width - 85) - 1 and back; a 120-pixel label moves
                    // between 6 and -36. With several long labels, the offset steps once per label
                    // on each paint.
                    if (sw > 85) {
                        // Long labels scroll back and forth
                        this.cursorAnim.offset += this.cursorAnim.step;
                        if (this.cursorAnim.step == -1 && Math.abs(this.cursorAnim.offset) > sw - 85) {
                            this.cursorAnim.step = -this.cursorAnim.step;
                        }
                        if (this.cursorAnim.step == 1 && this.cursorAnim.offset > 5) {
                            this.cursorAnim.step = -this.cursorAnim.step;
                        }
                    }
                    int off = this.cursorAnim.offset;
                    f = Fonts.menuFont;
                    s = MenuScreen.menuItems[i];
                    x = sw <= 85 ? itemValues[i] : left + 8 + off;

                    f.drawString(g, s, x, listTop + this.rowHeight * i + dy, sw <= 85 ? 2 : 0);
                } else if (MenuScreen.currentMenu == 1) {
                    f = Fonts.menuFont;
                    String s = MenuScreen.subMenuItems[MenuScreen.currentSubMenu][i];
                    x = itemValues[i];
                    int y = listTop + this.rowHeight * i + dy;

                    f.drawString(g, s, x, y, 2);
                } else if (MenuScreen.currentMenu == 2) {
                    // Depth 2 takes the third list from the submenu that led to it: slot 6 from
                    // submenu 0, slot 7 from the team submenu.
                    if (MenuScreen.currentSubMenu == 0) {
                        Fonts.menuFont.drawString(g, MenuScreen.subMenuItems[6][i], itemValues[i], listTop + this.rowHeight * i + dy, 2);
                    }
                    if (MenuScreen.currentSubMenu == idxTeam) {
                        Fonts.menuFont.drawString(g, MenuScreen.subMenuItems[7][i], itemValues[i], listTop + this.rowHeight * i + dy, 2);
                    }
                }
            }
            if (TerrainMidlet.myInfo.itemId != 0) {
                BaseScreen2.drawOverlay(g);
            }
        }
    }

    /**
     * With true, the selected row is acted on when the close slide ends. With false, the list
     * returns one level up. Nothing happens until animate finishes the slide.
     */
    public final void setClosing(boolean closeWithBack) {
        this.hidden = false;
        this.closing = true;
        this.closeWithBack = closeWithBack;
    }

    /**
     * Input is ignored mid-slide. Up and down wrap around and recenter through clampScroll, and a
     * drag sets targetScroll from the drag distance. A tap on the list band selects a row, and a
     * tap on the row already selected starts the close that acts on it.
     */
    @Override
    public final void handleInput() {
        if (this.opening || this.closing) {
            return;
        }
        boolean itemNavigated = false;
        if (MainCanvas.keysPressed[2]) {
            MainCanvas.keysPressed[2] = false;
            it1:
            {
                int nextIndex;
                // At row 0 the base becomes the item count, so six items wrap from 0 to 5.
                if (selectedIndex - 1 >= 0) {
                    nextIndex = selectedIndex;
                } else {
                    nextIndex = itemValues.length;
                }
                selectedIndex = nextIndex - 1;
                itemNavigated = true;
                break it1;
            }
        } else if (MainCanvas.keysPressed[8]) {
            MainCanvas.keysPressed[8] = false;
            it2:
            {
                if (selectedIndex + 1 <= itemValues.length - 1) {
                    selectedIndex++;
                    itemNavigated = true;
                    break it2;
                }
                selectedIndex = 0;
                itemNavigated = true;
                break it2;
            }
        }
        if (MainCanvas.pointerDown) {
            if (!this.dragging) {
                this.dragAnchor = scrollY;
                this.dragging = true;
            }
            // Dragging up lowers pointerY and scrolls the list down, measured from the scrollY
            // held when the press began.
            targetScroll = dragAnchor + (MainCanvas.pointerStartY - MainCanvas.pointerY);
            if (targetScroll > maxScroll) {
                targetScroll = maxScroll;
            }
            if (targetScroll < 0) {
                targetScroll = 0;
            }
        }
        if (MainCanvas.pointerUp) {
            dragging = false;
            // A release that moved under 10 pixels inside the rows' band counts as a tap.
            if (Math.abs(MainCanvas.pointerStartY - MainCanvas.pointerY) < 10 && MainCanvas.isPointerInRect(0, listTop, MainCanvas.screenWidth, this.visibleRows * rowHeight)) {
                // Converts screen y to a row: listTop 94, rowHeight 32, scrollY 40 and pointerY
                // 150 give 96 / 32 = row 3.
                int index = (MainCanvas.pointerY - listTop + scrollY) / rowHeight;
                if (index < 0) {
                    index = 0;
                }
                if (index > itemValues.length - 1) {
                    index = itemValues.length - 1;
                }
                if (this.selectedIndex != index) {
                    this.selectedIndex = index;
                } else {
                    setClosing(true);
                }
            }
        }
        // Only key moves recenter the list; taps leave the scroll where it is.
        if (itemNavigated) {
            this.clampScroll(this.selectedIndex, itemValues.length);
        }
        super.handleInput();

        BaseScreen2.refreshLayout();
    }

    /**
     * Redoes the layout and restarts the opening slide each time the screen is entered.
     */
    @Override
    public final void onEnter() {
        LoginScreen.skipIntro = true;
        this.hidden = false;
        this.layoutList();
        resetScroll();
        // The free points are the profile's, read again when it opens; the menu is dimmed while
        // any are held. The unread mail's badge comes back after the panels that cleared it.
        TerrainMidlet.myInfo.itemId = 0;
        if (MainCanvas.counterView.count > 0 && !MainCanvas.overlays.contains(MainCanvas.counterView)) {
            MainCanvas.counterView.show();
        }
        super.onEnter();
    }

    /**
     * Each frame advances the backdrop, particles, effects and scroll, then steps any slide by a
     * quarter of listHeight.
     */
    @Override
    public final void animate() {
        Camera.cameraX += 3;
        BattleCanvas.particles.updateAll();
        this.animateScroll();
        Backdrop.scrollLayers();
        Backdrop.animateClouds();
        effects.updateAll();
        if (this.opening) {
            // Opening caps the rows at 6 until the next layoutList.
            if (this.visibleRows > 6) {
                this.visibleRows = 6;
            }
            int visibleHeight = this.visibleRows * this.rowHeight;
            // With listHeight 154 the step is 38: from 50 the panel reaches 88, 126, then 164,
            // which snaps to 154 and ends the opening.
            slideOffset += listHeight / 4;
            clipHeight = slideOffset - 30;
            if (clipHeight > visibleHeight) {
                clipHeight = visibleHeight;
            }
            if (slideOffset > listHeight) {
                slideOffset = listHeight;
                clipHeight = visibleHeight;
                this.opening = false;
            }
        }
        if (this.closing) {
            // Closing from 154 goes 116, 78, 40, then 2. The rows vanish once clipHeight falls
            // under 40, and the row is acted on when the offset drops below 38.
            slideOffset -= listHeight / 4;
            clipHeight = slideOffset - 30;
            if (clipHeight < 40) {
                clipHeight = 0;
            }
            if (slideOffset < 38) {
                slideOffset = 38;
                clipHeight = 0;
                if (this.closeWithBack) {
                    if (MenuScreen.currentMenu == 0) {
                        /**
                         * Menu đầu tiên
                         */
                        if (this.selectedIndex == 0 || this.selectedIndex == MenuScreen.idxPlay) {
                            hidden = false;
                            initList(1, selectedIndex);
                        } else if (this.selectedIndex == idxSettings) {
                            hidden = true;
                            Analytics.getInstance().track((byte) 0, "");
                            MainCanvas.showCancel(Strings.labelWaiting());
                        } else if (this.selectedIndex == battleType) {
                            // Reached only when battleType names a row other than 0 and idxPlay,
                            // as the 2 from the type 1 layout does.
                            LoadingScreen.instance.onEnter();
                        } else if (this.selectedIndex == idxExit) {
                            hidden = true;
                            MonsterData data = TerrainMidlet.myInfo;
                            // A tag request is sent only for a positive selectTag; otherwise only
                            // a message is shown.
                            if (data.selectTag > 0) {
                                Analytics.getInstance().selectTag(data.selectTag);
                                ItemListScreen.ready = true;
                                // its back goes to the menu, not to a clan list opened before
                                ItemListScreen.loaded = false;
                            } else {
                                MainCanvas.showMessage(Strings.labelNoTag());
                            }
                        } else if (this.selectedIndex == idxTeam) {
                            initList(1, selectedIndex);
                        } else if (this.selectedIndex == idxHelp) {
                            hidden = true;
                            if (OptionsScreen.instance == null) {
                                OptionsScreen.instance = new OptionsScreen();
                            }
                            OptionsScreen.instance.onEnter();
                        }
                    } else if (MenuScreen.currentMenu == 1) {
                        if (MenuScreen.currentSubMenu == 0) {
                            // Every row but 0 leaves the list hidden; row 0 goes one level deeper,
                            // to the mode list.
                            hidden = true;
                            switch (selectedIndex) {
                                case 0: {
                                    hidden = false;
                                    initList(2, 6);
                                    break;
                                }
                                case 1: {
                                    Analytics.getInstance().start();
                                    MainCanvas.showCancel(Strings.labelWaiting());
                                    break;
                                }
                                case 2: {
                                    // ShopScreen.instance is not created here, so it must already
                                    // exist.
                                    ShopScreen.instance.show(this);
                                    break;
                                }
                                case 3: {
                                    hidden = true;
                                    MenuScreen.inBattle = true;
                                    Analytics.getInstance().openRoom();
                                    MainCanvas.showMessage(Strings.labelWaiting());
                                    break;
                                }

                                case 5: {
                                    BattleCanvas.isSpectator = true;
                                    MenuScreen.openedFromBattle = true;
                                    Analytics.getInstance().openHelp();
                                    MainCanvas.showMessage(Strings.labelWaiting());
                                    break;
                                }
                                case 4: {
                                    //Trang bị
                                    hidden = true;
                                    EquipScreen.INSTANCE.reload();
                                    EquipScreen.INSTANCE.show(this);
                                    break;
                                }

                                case 6: {
                                    if (WheelScreen.instance == null) {
                                        WheelScreen.instance = new WheelScreen();
                                    }
                                    WheelScreen.instance.show(MenuScreen.instance);
                                    break;
                                }
                                default:
                                    break;
                            }
                        } else if (MenuScreen.currentSubMenu == idxTeam) {
                            // Team submenu rows follow the order of subMenuItems[idxTeam]; row 0
                            // goes to the slot-7 list.
                            hidden = true;
                            switch (selectedIndex) {
                                case 5: {
                                    // ListMenuScreen.instance is not created here, so it must
                                    // already exist.
                                    ListMenuScreen.instance.show(this);
                                    break;
                                }
                                case 4: {
                                    Analytics.getInstance().openStats(TerrainMidlet.myInfo.battleType);
                                    MainCanvas.showMessage(Strings.labelWaiting());
                                    break;
                                }
                                case 6: {
                                    // The dialog gets the three account labels and three empty
                                    // answer slots; options[0] is its title, and it becomes the
                                    // current dialog.
                                    String[] answers = new String[3];
                                    String[] options = {Strings.labelAccountTitle(), ModDoiMatKhau.nhanMatKhauMoi(), Strings.labelAccountExtra()};
                                    MainCanvas.confirmDialog.show(options[0], new SelectDataAction(this, answers, options), new ClosePanelAction(this), 2);
                                    MainCanvas.currentDialog = MainCanvas.confirmDialog;
                                    break;
                                }

                                case 3: {
                                    if (MissionScreen.instance == null) {
                                        MissionScreen.instance = new MissionScreen();
                                    }
                                    Analytics.getInstance().requestMissions((byte) 0, (byte) -1);
                                    MainCanvas.showMessage(Strings.labelWaiting());
                                    break;
                                }
                                case 2: {
                                    ItemListScreen.ready = false;
                                    MainCanvas.showMessage(Strings.labelWaiting());
                                    Analytics.getInstance().openItems((byte) 0);
                                    break;
                                }
                                case 1: {
                                    Analytics.getInstance().openChoice();
                                    MainCanvas.showCancel(Strings.labelWaiting());
                                    break;
                                }
                                case 0: {
                                    hidden = false;
                                    initList(2, 7);
                                    break;
                                }
                                default:
                                    break;
                            }
                        } else if (MenuScreen.currentMenu == idxPlay) {
                            // currentMenu is 1 on this path and both layouts set idxPlay to 1, so
                            // any submenu other than 0 and idxTeam, such as the play submenu, ends
                            // here.
                            hidden = true;
                            switch (selectedIndex) {
                                case 0: {
                                    hidden = true;
                                    if (ShopScreen3.instance == null) {
                                        ShopScreen3.instance = new ShopScreen3();
                                    }
                                    ShopScreen3.resetCounts();
                                    ShopScreen3.instance.show(this);
                                    break;
                                }
                                case 1: {
                                    hidden = true;
                                    Analytics.getInstance().openTrade();
                                    MainCanvas.showMessage(Strings.labelWaiting());
                                    break;
                                }
                                case 2: {
                                    hidden = true;
                                    Analytics.getInstance().openBattle((byte) 0, (byte) -1, (short) -1, -1);
                                    MainCanvas.showMessage(Strings.labelWaiting());
                                    break;
                                }
                                case 3: {
                                    hidden = true;
                                    Analytics.getInstance().openDetail((byte) 0, (byte) -1, (byte) -1);
                                    MainCanvas.showMessage(Strings.labelWaiting());
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    } else if (MenuScreen.currentMenu == 2) {
                        hidden = true;
                        // The mode list sends the row minus one, so row 0 sends -1 and the 1 VS 1
                        // row sends 1. The team's third list sends the row as is, with no waiting
                        // dialog.
                        if (MenuScreen.currentSubMenu == 0) {
                            Analytics.getInstance().selectTag((byte) (selectedIndex - 1));
                            MainCanvas.showCancel(Strings.labelWaiting());
                        } else if (MenuScreen.currentSubMenu == idxTeam) {
                            Analytics.getInstance().selectMode((byte) selectedIndex, 0);
                        }
                    }
                } else {
                    // Back to the parent menu
                    int idMenu = MenuScreen.currentMenu - 1;
                    // Going up reopens the parent using currentSubMenu. From depth 1 the main menu
                    // selects the row that opened the submenu; from depth 2 the same submenu
                    // reopens at row 0. At depth 0 the main menu reselects currentSubMenu.
                    this.initList(idMenu < 0 ? 0 : idMenu, MenuScreen.currentSubMenu);
                }
                // The layout is redone for the new list before it slides open; a list left hidden
                // stays collapsed at offset 38 until onEnter or resetScroll opens it.
                this.layoutList();
                this.closing = false;
                if (!this.hidden) {
                    this.opening = true;
                }
            }
        }
    }

    /**
     * Starts the opening slide from 50 and recomputes the drag bound with the current listTop, as
     * initList does.
     */
    public final void resetScroll() {
        hidden = false;
        opening = true;
        slideOffset = 50;
        byte dy = (byte) (MainCanvas.hasPointerEvents ? 5 : 0);
        maxScroll = listTop + itemValues.length * rowHeight - (MainCanvas.screenHeight - BaseScreen2.bottomBarHeight - 30 - dy);
    }

    /**
     * Passes false, so back ends in the one-level-up path, not in the same row handling as a
     * second tap.
     */
    protected final void onBack() {
        setClosing(false);
    }

    /**
     * Creates ItemListScreen4 on first use and shows it over this menu.
     */
    public final void openOptions() {
        if (ItemListScreen4.instance == null) {
            ItemListScreen4.instance = new ItemListScreen4();
        }
        ItemListScreen4.instance.show(this);
    }
}

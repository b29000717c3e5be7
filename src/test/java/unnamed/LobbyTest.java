/*
 * Drives the lobby screens reachable from the main menu through Harness, pressing the same keys a
 * player would, then checks the game's fields, its record store and the text of its dialogs after
 * each step. Each test first logs in an account of its own with Harness.menu, which reuses the one
 * game and server running in this JVM, so each test starts by steering back to the main menu. The
 * helpers read private fields by reflection and wait for the menu to settle before pressing. Some
 * tests call static methods of the army2.stub classes directly to make the server push an event.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/** The lobby's jobs from the main menu, against the stand-in on loopback. */
public class LobbyTest {
    /**
     * FIRE, LEFT and RIGHT are taken from Harness so both files press the same codes; LEFT serves
     * as the left soft key (see pick), KEY_LEFT and KEY_RIGHT as the side arrows.
     */
    static final int FIRE = Harness.FIRE, LEFT = Harness.LEFT, RIGHT = Harness.RIGHT, UP = -1, DOWN = -2, KEY_LEFT = -3, KEY_RIGHT = -4;

    /**
     * Runs once for the class; Harness.start returns at once if the game is already running, so
     * the login form is only waited for the first time.
     */
    @BeforeClass
    public static void game() throws Exception {
        Harness.start();
    }

    // ---------------------------------------------------------------- helpers

    static Object get(Object o, String name) throws Exception {
        // Walks up from the runtime class, since the field may be declared in a superclass and
        // getDeclaredField sees only the class it is called on.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // The NoSuchFieldException is rethrown only when the top of the hierarchy also
                // lacks the field; until then the loop moves one class up.
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /**
     * True when the menu is the current screen, no dialog is up and neither the opening nor the
     * closing flag is set; pick, back and home wait for this so a key is not spent while the menu
     * is changing or covered.
     */
    static boolean still(MenuScreen m) {
        try {
            return MainCanvas.ui == m && MainCanvas.currentDialog == null && !(Boolean) get(m, "opening") && !(Boolean) get(m, "closing");
        } catch (Exception e) {
            // Reflection failures become an AssertionError so the check fits in a BooleanSupplier,
            // which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Picks row of the menu's list on screen with the keys: down to it, then the left soft key. */
    static void pick(int row) throws Exception {
        MenuScreen m = MenuScreen.instance;
        Harness.waitFor("menu", () -> still(m));
        // At most 12 DOWN presses, stopping once selectedIndex equals row; if row was not reached,
        // the assert below fails instead of picking the wrong row.
        for (int i = 0; i < 12 && (Integer) get(m, "selectedIndex") != row; i++) Harness.press(DOWN);
        assertEquals(row, get(m, "selectedIndex"));
        Harness.press(LEFT);
    }

    /** Back to the main menu's list as the screens' back commands do (MenuScreen.onEnter). */
    static void back() throws Exception {
        // The dialog and the scroll list are cleared first so onEnter shows the menu uncovered and
        // still() can become true.
        MainCanvas.clearDialog();
        MainCanvas.scrollList.visible = false;
        MenuScreen m = MenuScreen.instance;
        // Calling onEnter directly does what the screens' back commands do, so no screen's own
        // back key is needed.
        m.onEnter();
        Harness.waitFor("menu", () -> still(m));
    }

    /** Back to the main menu, and up to the top list. */
    static void home() throws Exception {
        back();
        MenuScreen m = MenuScreen.instance;
        // currentMenu 0 is the top list; FIRE on a sub-list climbs one level (level 2 back to 1 in
        // the first test), and the menu is left to settle between presses.
        while (!Integer.valueOf(0).equals(get(m, "currentMenu"))) {
            Harness.press(FIRE);
            Harness.waitFor("menu", () -> still(m));
        }
    }

    /**
     * Waits for the menu to settle at depth n: 0 the top list, 1 after picking a top row, 2 after
     * picking a row of that.
     */
    static void level(int n) throws Exception {
        Harness.waitFor("menu level " + n, () -> {
            try {
                return still(MenuScreen.instance) && Integer.valueOf(n).equals(get(MenuScreen.instance, "currentMenu"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * String.valueOf turns a null message into "null", so contains does not throw while no dialog
     * is up and the wait just goes on.
     */
    static void waitMessage(String part) throws Exception {
        Harness.waitFor("message " + part, () -> String.valueOf(Harness.message()).contains(part));
    }

    /** Registers an account from the logged-in game (its password: name + "pw"), or finds it taken. */
    static void register(String name) throws Exception {
        // The same registration call Harness.menu makes, sent here from a session that is already
        // logged in.
        Analytics.getInstance().logEvent(name, name + "pw");
        // Either reply counts, since the one server lives for the whole JVM and a name registered
        // earlier is reported as existing.
        Harness.waitFor("registered " + name, () -> String.valueOf(Harness.message()).matches(".*(th\u00e0nh c\u00f4ng|\u0111\u00e3 c\u00f3).*"));
        MainCanvas.clearDialog();
    }

    /** Types into the shared input dialog and confirms it. */
    static void type(String text) throws Exception {
        // Every text prompt uses this one dialog, so the wait is on which dialog is current, not
        // on a screen.
        Harness.waitFor("input", () -> MainCanvas.currentDialog == MainCanvas.inputDialog);
        MainCanvas.inputDialog.textField.setText(text);
        Harness.press(FIRE);
    }

    /** Chooses row of the scroll list that a "Menu" command opened. */
    static void choose(int row) throws Exception {
        // scrollList is the shared list a screen's menu command makes visible; rows are chosen on
        // it, not on the screen.
        Harness.waitFor("list", () -> MainCanvas.scrollList.visible);
        // (a press the game loop swallowed is pressed again)
        for (int i = 0; i < 12 && MainCanvas.scrollList.selectedIndex != row; i++) Harness.press(DOWN);
        assertEquals(row, MainCanvas.scrollList.selectedIndex);
        Harness.press(FIRE);
    }

    /**
     * Finds a static method of an army2.stub class by name and argument count only, so the server
     * can be made to act without a key path. The first declared match is used and args are passed
     * as they are, so their runtime types must fit that method.
     */
    static Object stub(String cls, String method, Object... args) throws Exception {
        for (Method m : Class.forName("army2.stub." + cls).getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void mainMenuRowsOfBothTypesOpenTheirScreens() throws Exception {
        Harness.menu("n5menu");
        // Game and Play: the mode list, and the screens their rows open here (the others wait for
        // a room, a battle or a shop of the other areas)
        pick(0);
        level(1);
        pick(0);
        level(2);
        // itemValues holds the values of the sub-list on screen: seven here, three for the ranking
        // list below.
        assertEquals(7, ((int[]) get(MenuScreen.instance, "itemValues")).length);
        // FIRE on a sub-list returns one level, as home relies on.
        Harness.press(FIRE);
        level(1);
        pick(2);
        Harness.waitFor("characters", () -> MainCanvas.ui == ShopScreen.instance);
        // back returns to the list the screen was opened from, so the next pick is again in this
        // level-1 list.
        back();
        pick(4);
        Harness.waitFor("equipment", () -> MainCanvas.ui == EquipScreen.INSTANCE);
        back();
        pick(6);
        Harness.waitFor("wheel", () -> MainCanvas.ui == WheelScreen.instance && WheelScreen.instance != null);
        home();
        pick(1);
        level(1);
        pick(0);
        Harness.waitFor("battle items", () -> MainCanvas.ui == ShopScreen3.instance);
        back();
        pick(3);
        Harness.waitFor("level list", () -> MainCanvas.ui == LevelListScreen.instance && LevelListScreen.instance != null);
        home();
        // Both menu layouts get the same checks; d shifts rows by one in the second, where the
        // event row sits at index 2 and pushes the rest down.
        for (int type = 0; type < 2; type++) {
            int d = type;
            if (type == 1) {
                // the stand-in started with --menu 1 sends the second layout with the login
                System.setProperty("army2.stub.menu", "1");
                // The property only matters for this login, so it is cleared in finally and later
                // logins get the first layout again.
                try {
                    Harness.menu("n5menu1");
                } finally {
                    System.clearProperty("army2.stub.menu");
                }
                assertEquals(7, MenuScreen.menuItems.length);
                // the event row: the address the stand-in sent
                pick(2);
                Harness.waitFor("event page", () -> MainCanvas.ui == LoadingScreen.instance);
                // LoadingScreen.title carries the address the server sent for the event row.
                assertEquals("http://localhost/su-kien", LoadingScreen.title);
                home();
            }
            pick(2 + d);
            Harness.waitFor("top-up list", () -> MainCanvas.ui == ItemListPanel.instance && ItemListPanel.instance != null);
            home();
            pick(3 + d);
            // This row answers with a message dialog rather than a screen, so the wait is on the
            // dialog's text.
            waitMessage("ch\u01b0a c\u00f3 bi\u1ec7t \u0111\u1ed9i");
            home();
            pick(5 + d);
            Harness.waitFor("options", () -> MainCanvas.ui == OptionsScreen.instance && OptionsScreen.instance != null);
            home();
            pick(4 + d);
            level(1);
            pick(0);
            level(2);
            // the ranking categories came from the stand-in after login
            assertEquals(3, ((int[]) get(MenuScreen.instance, "itemValues")).length);
            pick(2);
            // ItemListScreen5 serves several lists told apart by mode, so the wait checks mode as
            // well as the current screen.
            Harness.waitFor("honour ranking", () -> MainCanvas.ui == ItemListScreen5.instance && ItemListScreen5.instance.mode == -2);
            home();
        }
    }

    @Test
    public void optionsAreAppliedAndKeptInRecordStore() throws Exception {
        Harness.menu("n5opts");
        pick(5);
        Harness.waitFor("options", () -> MainCanvas.ui == OptionsScreen.instance && OptionsScreen.instance != null);
        // Starting values are read first because earlier tests may have changed options in the
        // shared record store; the assertions compare against these, not fixed numbers.
        int speed = MainCanvas.gameSpeed;
        int sound = Utils.readRecordFirstByte("sound");
        int vibrate = Utils.readRecordFirstByte("vibrate");
        boolean rgb = Sprite.useDrawRGB;
        // Row 0, game speed: KEY_LEFT lowers it by one, checked below as speed - 1.
        Harness.press(KEY_LEFT);
        Harness.press(DOWN);
        // Sound steps down at 100 or more and up below it; the check expects the value rounded
        // down to a multiple of ten, then moved ten, e.g. 95 becomes 100 and 100 becomes 90.
        Harness.press(sound >= 100 ? KEY_LEFT : KEY_RIGHT);
        Harness.press(DOWN);
        // Row 2, vibrate: one step up, capped at 10 as the min below expects, so 10 stays 10.
        Harness.press(KEY_RIGHT);
        Harness.press(DOWN);
        // Rows 3 to 5 each get one KEY_RIGHT: graphics, checked only against
        // BattleCanvas.gameMode, then the drawRGB and blockInvite toggles.
        Harness.press(KEY_RIGHT);
        Harness.press(DOWN);
        Harness.press(KEY_RIGHT);
        Harness.press(DOWN);
        Harness.press(KEY_RIGHT);
        assertEquals(speed - 1, MainCanvas.gameSpeed);
        assertEquals(speed - 1, Utils.readRecordFirstByte("speed"));
        assertEquals(sound / 10 * 10 + (sound >= 100 ? -10 : 10), Utils.readRecordFirstByte("sound"));
        assertEquals(Math.min(10, vibrate + 1), Utils.readRecordFirstByte("vibrate"));
        assertEquals(BattleCanvas.gameMode, Utils.readRecordFirstByte("graphic"));
        assertEquals(!rgb, Sprite.useDrawRGB);
        // The drawRGB record holds 1 when the starting flag was true, that is the inverse of
        // Sprite.useDrawRGB as it is now.
        assertEquals(rgb ? 1 : 0, Utils.readRecordFirstByte("drawRGB"));
        // blockInvite is only read here, since its starting value is unknown; the fresh screen
        // below must agree with it.
        int block = Utils.readRecordFirstByte("blockInvite");
        // a restart's options screen reads them back
        OptionsScreen again = new OptionsScreen();
        again.buildItems();
        Vector items = (Vector) get(again, "items");
        // The sound bar shows tenths of the stored value, e.g. a stored 90 shows as 9.
        assertEquals(Utils.readRecordFirstByte("sound") / 10, ((TickBarOption) items.elementAt(1)).value);
        assertEquals(Utils.readRecordFirstByte("vibrate"), ((TickBarOption) items.elementAt(2)).value);
        assertEquals(!rgb, ((ToggleOption) items.elementAt(4)).on);
        assertEquals(block == 1, ((ToggleOption) items.elementAt(5)).on);
        Harness.press(FIRE);
        Harness.waitFor("menu", () -> still(MenuScreen.instance));
        // the battle menu's speed dialog: one-based on screen, saved zero-based
        new SpeedOptionAction().run();
        // KEY_RIGHT raises the shown value by one; saved zero-based, it brings gameSpeed back to
        // the speed read at the start, undoing row 0's step down.
        Harness.press(KEY_RIGHT);
        Harness.press(FIRE);
        assertEquals(speed, MainCanvas.gameSpeed);
        assertEquals(speed, Utils.readRecordFirstByte("speed"));
    }

    @Test
    public void profileAndStatPoints() throws Exception {
        Harness.menu("n5self");
        pick(4);
        level(1);
        pick(4);
        Harness.waitFor("profile", () -> MainCanvas.ui == AchievementScreen.instance);
        assertEquals("Ch\u01b0a c\u00f3 h\u1ea1ng", AchievementScreen.instance.rankTitle);
        MonsterData me = TerrainMidlet.myInfo;
        // itemId holds the free stat points here, five for this new account, as the steps below
        // show.
        assertEquals(5, me.itemId);
        Harness.press(FIRE);
        Harness.waitFor("stat points", () -> MainCanvas.ui == PointAllocator.instance && PointAllocator.instance != null);
        // Two raises and one lower leave one point on row 0, so the pool goes 5, 4, 3, then back
        // to 4.
        Harness.press(KEY_RIGHT);
        Harness.press(KEY_RIGHT);
        Harness.press(KEY_LEFT);
        assertEquals(4, me.itemId);
        // FIRE takes back the pending point, restoring the pool to 5.
        Harness.press(FIRE);
        assertEquals(5, me.itemId);
        // Row 1 gets two points, pool 5 to 3; the left soft key asks to confirm and FIRE accepts,
        // after which baseStats[1] holds the 2 and the pool stays at 3.
        Harness.press(DOWN);
        Harness.press(KEY_RIGHT);
        Harness.press(KEY_RIGHT);
        assertEquals(3, me.itemId);
        Harness.press(LEFT);
        Harness.waitFor("confirm", () -> MainCanvas.currentDialog == MainCanvas.dialog);
        Harness.press(FIRE);
        waitMessage("2 \u0111i\u1ec3m");
        assertEquals(3, me.itemId);
        assertEquals(2, me.baseStats[1]);
        MainCanvas.clearDialog();
        // RIGHT leaves the allocator for the profile it was opened from.
        Harness.press(RIGHT);
        Harness.waitFor("profile again", () -> MainCanvas.ui == AchievementScreen.instance);
    }

    @Test
    public void missionsListAndClaim() throws Exception {
        Harness.menu("n5miss");
        long xu = TerrainMidlet.myInfo.xu;
        pick(4);
        level(1);
        pick(3);
        Harness.waitFor("missions", () -> MainCanvas.ui == MissionScreen.instance && MissionScreen.instance != null);
        // The first mission starts flagged; FIRE claims it for 200 xu, after which the flag is
        // cleared and the centre command is gone, so it cannot be claimed again.
        assertTrue(MissionScreen.instance.currentMission().flagged);
        Harness.press(FIRE);
        waitMessage("200 xu");
        assertEquals(xu + 200, TerrainMidlet.myInfo.xu);
        assertFalse(MissionScreen.instance.currentMission().flagged);
        assertNull(MissionScreen.instance.centerCommand);
    }

    @Test
    public void friendsAddByNameMessageAndFollow() throws Exception {
        Harness.menu("n5pal1");
        // The second account exists only so the first can add it by name.
        register("n5pal2");
        pick(4);
        level(1);
        pick(1);
        Harness.waitFor("friends", () -> MainCanvas.ui == ItemListScreen5.instance && ItemListScreen5.instance.mode == 2);
        // A new account starts with no friends, so the list is empty before the add.
        assertTrue(ItemListScreen5.instance.items.isEmpty());
        Harness.press(RIGHT);
        choose(0);
        // The partial name gets a message reply and adds nobody; the full name next adds the one
        // row.
        type("n5p");
        waitMessage("4");
        MainCanvas.clearDialog();
        Harness.press(RIGHT);
        choose(0);
        type("n5pal2");
        waitMessage("n5pal2");
        assertEquals(1, ItemListScreen5.instance.items.size());
        MainCanvas.clearDialog();
        // The left soft key on the friend opens the input dialog for a message, and FIRE after
        // type sends it; n5pal2 was registered but never logged in, and row 0 of the menu then
        // answers with a message.
        Harness.press(LEFT);
        type("xin ch\u00e0o");
        Harness.press(FIRE);
        Harness.press(RIGHT);
        choose(0);
        waitMessage("kh\u00f4ng tr\u1ef1c tuy\u1ebfn");
    }

    @Test
    public void inboxMessagesArriveAndAreReadRepliedRemovedCleared() throws Exception {
        Harness.menu("n5box1");
        register("n5box2");
        // box1 writes to box2 (away) from its friend list
        pick(4);
        level(1);
        pick(1);
        Harness.waitFor("friends", () -> MainCanvas.ui == ItemListScreen5.instance && ItemListScreen5.instance.mode == 2);
        Harness.press(RIGHT);
        choose(0);
        type("n5box2");
        waitMessage("n5box2");
        MainCanvas.clearDialog();
        // Two messages go to an account that is not logged in; they wait on the server and arrive
        // when it logs in.
        for (String text : new String[] {"m\u1ed9t", "hai"}) {
            Harness.press(LEFT);
            type(text);
            Harness.press(FIRE);
        }
        // Harness.menu logs box1 out and box2 in within the same game, so box2 now gets the two
        // waiting messages.
        Harness.menu("n5box2");
        Harness.waitFor("mail", () -> ListMenuScreen.instance.items.size() == 2);
        // The counterView overlay is up with count 2, one per waiting message.
        assertTrue(MainCanvas.overlays.contains(MainCanvas.counterView));
        assertEquals(2, MainCanvas.counterView.count);
        // the profile's stat points opened and closed: the menu as it was, its badge still there
        pick(4);
        level(1);
        pick(4);
        Harness.waitFor("profile", () -> MainCanvas.ui == AchievementScreen.instance);
        Harness.press(FIRE);
        Harness.waitFor("stat points", () -> MainCanvas.ui == PointAllocator.instance && PointAllocator.instance != null);
        Harness.press(RIGHT);
        Harness.waitFor("profile again", () -> MainCanvas.ui == AchievementScreen.instance);
        Harness.press(LEFT);
        Harness.waitFor("menu", () -> still(MenuScreen.instance));
        assertEquals(0, TerrainMidlet.myInfo.itemId);
        assertTrue(MainCanvas.overlays.contains(MainCanvas.counterView));
        assertEquals(2, MainCanvas.counterView.count);
        home();
        pick(4);
        level(1);
        pick(5);
        Harness.waitFor("inbox", () -> MainCanvas.ui == ListMenuScreen.instance);
        // Opening the inbox takes the counter overlay away.
        assertFalse(MainCanvas.overlays.contains(MainCanvas.counterView));
        Harness.press(LEFT);
        // Row 0 shows the second message sent, so the newest message comes first.
        waitMessage("n5box1: hai");
        // read once shown
        assertTrue(((DataRecord) ListMenuScreen.instance.items.elementAt(0)).enabled);
        Harness.press(LEFT);
        type("ch\u00e0o l\u1ea1i");
        MainCanvas.clearDialog();
        // the last row removed: the selection on the row before it
        Harness.pressUntil(DOWN, "last row", () -> ListMenuScreen.instance.selectedIndex == 1);
        Harness.press(FIRE);
        choose(1);
        assertEquals(1, ListMenuScreen.instance.items.size());
        // With the last of two rows removed, the selection moves to the row before it rather than
        // past the end.
        assertEquals(0, ListMenuScreen.instance.selectedIndex);
        // the right key clears the inbox; the menu's last row closes it
        Harness.press(RIGHT);
        assertEquals(0, ListMenuScreen.instance.items.size());
        Harness.press(FIRE);
        choose(3);
        Harness.waitFor("menu", () -> MainCanvas.ui == MenuScreen.instance);
        // the reply waits for box1
        Harness.menu("n5box1");
        Harness.waitFor("reply", () -> ListMenuScreen.instance.items.size() == 1);
        assertEquals("ch\u00e0o l\u1ea1i", ((DataRecord) ListMenuScreen.instance.items.elementAt(0)).text);
    }

    @Test
    public void rankingsByCategoryInPages() throws Exception {
        Harness.menu("n5rank");
        // enough players for a second page
        for (int i = 0; i < 11; i++) {
            register("n5rk" + i);
        }
        pick(4);
        level(1);
        pick(0);
        level(2);
        pick(1);
        ItemListScreen5 list = ItemListScreen5.instance;
        Harness.waitFor("rich list", () -> MainCanvas.ui == list && list.mode == -1);
        // Pages hold ten rows, so with n5rank and the eleven accounts above a second page exists.
        assertEquals(10, list.items.size());
        // defense holds the ranking position here: 1 at the top of page one, 11 at the top of page
        // two.
        assertEquals(1, ((MonsterData) list.items.elementAt(0)).defense);
        Harness.press(KEY_RIGHT);
        // selectedSlot is the zero-based page index, while the title shows the one-based page
        // number.
        Harness.waitFor("page 2", () -> list.selectedSlot == 1);
        assertEquals("Trang 2", list.title);
        assertEquals(11, ((MonsterData) list.items.elementAt(0)).defense);
        Harness.press(KEY_LEFT);
        Harness.waitFor("page 1", () -> list.selectedSlot == 0 && list.items.size() == 10);
        Harness.press(RIGHT);
        Harness.waitFor("menu", () -> MainCanvas.ui == MenuScreen.instance);
    }

    @Test
    public void clansListOpenContributeMembersAndMyClan() throws Exception {
        Harness.menu("n5clan");
        MonsterData me = TerrainMidlet.myInfo;
        long xu = me.xu;
        pick(4);
        level(1);
        pick(2);
        ItemListScreen clans = ItemListScreen.instance;
        // The first list shows two clans; the second wait covers emblems that arrive after the
        // rows.
        Harness.waitFor("clans", () -> MainCanvas.ui == clans && clans.items.size() == 2);
        Harness.waitFor("emblems", () -> ((RoomInfo) clans.items.elementAt(1)).image != null);
        Harness.press(RIGHT);
        choose(0);
        // Row 0 of the list's menu reloads it with sortOrder 1, holding one clan.
        Harness.waitFor("more clans", () -> clans.sortOrder == 1 && clans.items.size() == 1);
        Harness.press(FIRE);
        // FIRE opens the selected clan in the screen held by previousInstance.
        ItemListScreen detail = ItemListScreen.previousInstance;
        Harness.waitFor("clan", () -> MainCanvas.ui == detail);
        int id = detail.selectedItem.id;
        Harness.press(RIGHT);
        choose(1);
        // Contributing 1000 joins the clan: xu falls by 1000, selectTag takes the clan id and the
        // clan's totalCost shows the sum.
        type("1000");
        waitMessage("gia nh\u1eadp");
        assertEquals(xu - 1000, me.xu);
        assertEquals(id, me.selectTag);
        assertEquals(1000, detail.selectedItem.totalCost);
        MainCanvas.clearDialog();
        Harness.press(RIGHT);
        choose(0);
        Harness.waitFor("members", () -> MainCanvas.ui == ItemListScreen5.instance && ItemListScreen5.instance.mode == 5);
        assertEquals("n5clan", ((MonsterData) ItemListScreen5.instance.items.elementAt(0)).playerName);
        // the menu's clan row: my clan
        home();
        // selectedItem is cleared so the wait below sees it filled again by the menu's clan row,
        // not left from the earlier visit.
        detail.selectedItem = null;
        pick(3);
        Harness.waitFor("my clan", () -> MainCanvas.ui == detail && detail.selectedItem != null);
        assertEquals(id, detail.selectedItem.id);
        // back where it was opened, not to the clan list seen before
        Harness.press(LEFT);
        Harness.waitFor("menu", () -> MainCanvas.ui == MenuScreen.instance);
    }

    @Test
    public void levelListLevelRewardsAndGiftBoxes() throws Exception {
        Harness.menu("n5lvl");
        MonsterData me = TerrainMidlet.myInfo;
        long xu = me.xu;
        pick(1);
        level(1);
        pick(3);
        Harness.waitFor("level list", () -> MainCanvas.ui == LevelListScreen.instance && LevelListScreen.instance != null);
        // LEFT then FIRE buys on the level list for 500 xu; the point pool rises to 6 and the
        // selected level's count to 1.
        Harness.press(LEFT);
        Harness.press(FIRE);
        waitMessage("1 \u0111i\u1ec3m");
        assertEquals(xu - 500, me.xu);
        assertEquals(6, me.itemId);
        assertEquals(1, LevelListScreen.instance.selectedLevel().count);
        home();
        pick(4);
        level(1);
        pick(4);
        Harness.waitFor("profile", () -> MainCanvas.ui == AchievementScreen.instance);
        // RIGHT on the profile opens the rewards; FIRE claims the first, which marks it selected,
        // drops the centre command and leaves xu unchanged.
        Harness.press(RIGHT);
        ItemListScreen2 rewards = ItemListScreen2.instance;
        Harness.waitFor("rewards", () -> MainCanvas.ui == rewards);
        Harness.press(FIRE);
        waitMessage("c\u1ea5p 1");
        assertTrue(rewards.getItem(0).selected);
        assertNull(rewards.centerCommand);
        assertEquals(xu, me.xu);
        MainCanvas.clearDialog();
        // The next reward shows no centre command either.
        Harness.press(KEY_RIGHT);
        assertNull(rewards.centerCommand);
        // the end of a battle: two of the twelve boxes
        Object player = stub("World", "account", "n5lvl");
        stub("Lobby", "gifts", stub("World", "clientOf", player), 2, 30, new String[] {"Th\u1eafng!"});
        LevelSelectScreen boxes = LevelSelectScreen.instance;
        Harness.waitFor("gift boxes", () -> MainCanvas.ui == boxes);
        // KEY_RIGHT moves to slot 1 and LEFT opens it; the slot counts as opened once it has a
        // label.
        Harness.press(KEY_RIGHT);
        Harness.press(LEFT);
        Harness.waitFor("opened", () -> boxes.slots[1] != null && boxes.slots[1].label != null);
        // The box's prize is not known beforehand, so a rise in xu or luong above 100 is accepted.
        assertTrue(me.xu > xu || me.luong > 100);
        // No right command while boxes remain; FIRE finishes, locking the boxes and adding the
        // right command that returns to the rewards list.
        assertNull(boxes.rightCommand);
        Harness.press(FIRE);
        Harness.waitFor("done", () -> boxes.locked && boxes.rightCommand != null);
        Harness.press(RIGHT);
        Harness.waitFor("back", () -> MainCanvas.ui == ItemListScreen2.instance);
    }

    @Test
    public void topUpListOpensLinksAndSmsAndCardsStayUnpaid() throws Exception {
        Harness.menu("n5topup");
        long xu = TerrainMidlet.myInfo.xu;
        pick(2);
        Harness.waitFor("top-up list", () -> MainCanvas.ui == ItemListPanel.instance && ItemListPanel.instance != null);
        // requested gathers the platform requests the game made, each ended by ';', so it is
        // emptied before the presses whose requests are checked.
        Harness.requested.setLength(0);
        Harness.press(LEFT);
        Harness.press(FIRE);
        Harness.waitFor("link opened", () -> Harness.requested.toString().contains("http://localhost/nap-tien?ten=n5topup;"));
        Harness.press(DOWN);
        Harness.press(LEFT);
        // The SMS row first shows a message with the number Harness set as HOTLINE; LEFT then
        // sends it as an sms: request.
        Harness.waitFor("sms", () -> String.valueOf(Harness.message()).contains("0000"));
        Harness.press(LEFT);
        Harness.waitFor("sms sent", () -> Harness.requested.toString().contains("sms:0000?body=NAP%20n5topup%20sms;"));
        MainCanvas.clearDialog();
        Harness.press(DOWN);
        Harness.press(LEFT);
        // The card row uses MainCanvas.dialogs, which takes two entries in turn; the card then
        // stays unpaid and xu is unchanged.
        Harness.waitFor("card", () -> MainCanvas.currentDialog == MainCanvas.dialogs);
        MainCanvas.dialogs.textField.setText("12345");
        Harness.press(FIRE);
        MainCanvas.dialogs.textField.setText("67890");
        Harness.press(FIRE);
        waitMessage("ch\u01b0a \u0111\u01b0\u1ee3c thanh to\u00e1n");
        assertEquals(xu, TerrainMidlet.myInfo.xu);
    }

    @Test
    public void rateTheGameAndExit() throws Exception {
        Harness.menu("n5rate");
        Harness.requested.setLength(0);
        // onEnter shows the rating page directly; FIRE makes the game open the address and then
        // exit, which the host records as two requests in that order.
        LoadingScreen.instance.onEnter();
        Harness.press(FIRE);
        Harness.waitFor("rated", () -> Harness.requested.toString().equals("http://localhost/su-kien;exit;"));
        Harness.requested.setLength(0);
        // toForm logs out to the login form; its left soft key opens the login menu, and UP then
        // FIRE picks the row that exits.
        Harness.toForm();
        Harness.press(LEFT);
        Harness.waitFor("login menu", () -> MainCanvas.scrollMenu.visible);
        Harness.press(UP);
        Harness.press(FIRE);
        Harness.waitFor("exit", () -> Harness.requested.toString().equals("exit;"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void statPointsStayWithinThePoolAndTheBase() throws Exception {
        Harness.menu("n5rule");
        MonsterData me = TerrainMidlet.myInfo;
        // A pool of one point and a base of 3 on row 0 are set directly, so the limits are known.
        me.itemId = 1;
        me.baseStats[0] = 3;
        PointAllocator p = new PointAllocator();
        // The menu is handed in as the screen to return to; raiseSelected and lowerSelected are
        // private, so they are called by reflection.
        p.onEnter(MenuScreen.instance);
        Method raise = PointAllocator.class.getDeclaredMethod("raiseSelected");
        Method lower = PointAllocator.class.getDeclaredMethod("lowerSelected");
        raise.setAccessible(true);
        lower.setAccessible(true);
        // The second raise has no point to spend: the pool stays 0, one level is pending and
        // canRaise[0] drops to 0.
        raise.invoke(p);
        raise.invoke(p);
        assertEquals(0, me.itemId);
        assertEquals(1, PointAllocator.getPendingLevels(p)[0]);
        assertEquals(0, p.canRaise[0]);
        // Only the pending level can be undone, so the second lower stops at the base and
        // canLower[0] becomes 0.
        lower.invoke(p);
        lower.invoke(p);
        assertEquals(1, me.itemId);
        assertEquals(0, PointAllocator.getPendingLevels(p)[0]);
        assertEquals(0, p.canLower[0]);
        // the typed amount is clamped to the pool plus what the row holds
        p.setLevel(0, 9, (short) 1);
        assertEquals(0, me.itemId);
        p.restorePoints();
        assertEquals(1, me.itemId);
        // Puts the main menu back on screen for the tests that follow.
        MenuScreen.instance.onEnter();
    }
}

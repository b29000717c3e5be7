/*
 * Drives the client's shop, equipment, chest, enhancement, socket, card-set and wheel screens end
 * to end against the server. Each test logs in under its own account name, opens a screen, presses
 * keys through Harness, and waits for the server's answers before asserting on static client
 * state: the player record from TerrainMidlet.myInfo, the chest vector EquipScreen.allEquips and
 * the shop screens' static fields. All tests share one client started once, so screen singletons
 * and statics carry over between tests. The helpers find chest entries, read private fields by
 * reflection and reproduce the menu paths that open each screen.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/**
 * Shops, equipment, chest, enhancing, sockets, cards and the lucky wheel, from the main menu
 * against the stand-in on loopback. A new account has 1000 xu and 100 lượng.
 */
public class ShopsTest {
    /**
     * UP, DOWN, WEST and EAST are negative key codes handed to Harness.press next to Harness's own
     * FIRE, LEFT and RIGHT.
     */
    static final int FIRE = Harness.FIRE, LEFT = Harness.LEFT, RIGHT = Harness.RIGHT, UP = -1, DOWN = -2, WEST = -3, EAST = -4;

    @BeforeClass
    public static void game() throws Exception {
        // Runs once for the class, so every test works in the same running client and must not
        // rely on the screen another test left open.
        Harness.start();
    }

    private static MonsterData me() {
        return TerrainMidlet.myInfo;
    }

    /** Logged in at the main menu, with the shop state that follows the menu. */
    private static void login(String user) throws Exception {
        // The reference is taken before logging in because the wait compares identity: it ends
        // only when allEquips is replaced by a new object, not when the old one changes.
        Object chest = EquipScreen.allEquips;
        Harness.menu(user);
        Harness.waitFor("shop state", () -> EquipScreen.allEquips != chest);
    }

    /** The 2 x 3 pixels of a 3 x 2 image of pixels 1 to 6, drawn into an image with a transform. */
    private static int[] turned(int transform) {
        // The target is 2 wide and 3 tall and has alpha, so the 3 x 2 source fits only once a
        // transform swaps its axes.
        Image out = Image.createRGBImage(new int[6], 2, 3, true);
        Image source = Image.createRGBImage(new int[] {1, 2, 3, 4, 5, 6}, 3, 2, false);
        new Graphics(Image.backend.rendererFor(out.peer()), 2, 3).drawRegion(source, 0, 0, 3, 2, transform, 0, 0, 0);
        int[] rgb = new int[6];
        out.getRGB(rgb, 0, 2, 0, 0, 2, 3);
        // Masking off the alpha byte leaves the plain values 1 to 6 to compare. For transform 4,
        // source pixel 2 at x 1, y 0 lands at x 0, y 1, which is index 1 * 2 + 0 = 2 of the
        // result.
        for (int i = 0; i < 6; i++) rgb[i] &= 0xFFFFFF;
        return rgb;
    }

    /** Waits for the server's message, checks it and closes it. */
    private static void message(String part) throws Exception {
        // String.valueOf turns a missing message into "null", so the predicate can run while no
        // dialog is up without a NullPointerException.
        Harness.waitFor("message " + part, () -> String.valueOf(Harness.message()).contains(part));
        MainCanvas.clearDialog();
    }

    @Test
    public void buysACharacterWithEitherCurrencyThenPlaysIt() throws Exception {
        login("shopchar");
        ShopScreen.instance.show(MenuScreen.instance);
        // The selection is set directly and the buttons refreshed to match it; one EAST then moves
        // it to index 4, which is why ownedFlags[4] stays 0 after the refusal.
        ShopScreen.selectedIndex = 3;
        ShopScreen.instance.refreshButtons();
        // 5000 xu for the next one is more than the player has: the client says so itself
        Harness.press(EAST);
        Harness.press(FIRE);
        Harness.waitFor("currency menu", () -> MainCanvas.scrollList.visible);
        // The first FIRE opened the currency menu, this one picks its first row, xu, and the next
        // confirms the 5000 price.
        Harness.press(FIRE);
        Harness.waitFor("price", () -> String.valueOf(Harness.message()).contains("5000"));
        Harness.press(FIRE);
        // The refusal is a second message that no longer contains the price, so the wait tells it
        // apart from the price prompt.
        Harness.waitFor("not enough", () -> Harness.message() != null && !Harness.message().contains("5000"));
        assertEquals(0, ShopScreen.ownedFlags[4]);
        MainCanvas.clearDialog();
        // 30 lượng for the one before
        Harness.press(WEST);
        Harness.press(FIRE);
        Harness.waitFor("currency menu", () -> MainCanvas.scrollList.visible);
        // DOWN moves to the menu's second row, lượng; the two FIREs pick it and confirm.
        Harness.press(DOWN);
        Harness.press(FIRE);
        Harness.press(FIRE);
        message("th\u00e0nh c\u00f4ng");
        assertEquals(1, ShopScreen.ownedFlags[3]);
        // 100 - 30 = 70.
        assertEquals(70, me().luong);
        // owned now: select plays it
        Harness.press(FIRE);
        // Selecting a character that is now owned plays it: the slot becomes 3 and the screen
        // returns to the menu.
        Harness.waitFor("played", () -> me().slotId == 3 && MainCanvas.ui == MenuScreen.instance);
        assertEquals(3, me().frontBody.equipped[0].kind);
    }

    @Test
    public void buysBattleItemsWithEitherCurrency() throws Exception {
        login("shopitems");
        // kind 2: 3 owned, 200 xu or 3 luong each
        itemShop(2);
        Harness.press(LEFT);
        Harness.press(EAST);
        // LEFT opened the quantity popup; EAST is pressed until the count reaches 3, and the
        // following LEFT confirms it to the currency menu.
        Harness.pressUntil(EAST, "3 to buy", () -> ShopScreen3.quantity == 3);
        // the popup's arrows are drawn with transforms 4 and 7: source x, y goes to y, x and to 1 - y, 2 - x
        assertArrayEquals(new int[] {1, 4, 2, 5, 3, 6}, turned(4));
        // For transform 7, source pixel 1 at x 0, y 0 goes to x 1, y 2, index 2 * 2 + 1 = 5, the
        // last entry.
        assertArrayEquals(new int[] {6, 3, 5, 2, 4, 1}, turned(7));
        Harness.press(LEFT);
        Harness.waitFor("currency menu", () -> MainCanvas.scrollList.visible);
        Harness.press(FIRE);
        message("\u0110\u00e3 mua 3");
        // 3 owned before plus 3 bought; and 1000 - 3 * 200 = 400 xu.
        assertEquals(6, ShopScreen3.selectedItem().owned);
        assertEquals(400, me().xu);
        // 3 for luong, which the 400 xu left would not cover
        Harness.press(LEFT);
        Harness.press(EAST);
        Harness.pressUntil(EAST, "3 to buy", () -> ShopScreen3.quantity == 3);
        Harness.press(LEFT);
        Harness.waitFor("currency menu", () -> MainCanvas.scrollList.visible);
        Harness.press(DOWN);
        Harness.press(FIRE);
        message("\u0110\u00e3 mua 3");
        assertEquals(9, ShopScreen3.selectedItem().owned);
        // 6 + 3 = 9 owned, and 100 - 3 * 3 = 91 lượng.
        assertEquals(91, me().luong);
    }

    @Test
    public void buysGoodsByTheQuantityInTheSpecialShop() throws Exception {
        login("shopgoods");
        // Opens the special shop by the request call itself rather than through the menu.
        Analytics.getInstance().openTrade();
        Harness.waitFor("special shop", () -> MainCanvas.ui == ShopScreen2.instance);
        // stones at 50 xu, by a typed quantity
        Harness.press(EAST);
        Harness.press(EAST);
        // In this shop and in the chest, goods are identified by their durability field; two EASTs
        // reach the stones, id 105.
        assertEquals(105, ShopScreen2.instance.getSelectedItem().durability);
        Harness.press(LEFT);
        Harness.waitFor("quantity", () -> MainCanvas.currentDialog == MainCanvas.inputScreen);
        MainCanvas.inputScreen.inputField.setText("3");
        Harness.press(FIRE);
        // 3 stones at 50 xu each make the 150 total shown before the purchase is confirmed.
        Harness.waitFor("total", () -> String.valueOf(Harness.message()).contains("150"));
        Harness.press(FIRE);
        message("\u0110\u00e3 mua 3");
        assertEquals(850, me().xu);
        // 1000 - 150 = 850 xu, and the 10 stones already in the chest plus 3 make 13.
        assertEquals(13, chestCount(105));
        // xu bags at 5 luong
        Harness.press(WEST);
        Harness.press(WEST);
        Harness.press(LEFT);
        Harness.waitFor("quantity", () -> MainCanvas.currentDialog == MainCanvas.inputScreen);
        MainCanvas.inputScreen.inputField.setText("2");
        Harness.press(FIRE);
        // 2 bags at 5 lượng each make 10; afterwards 100 - 10 = 90 lượng and the chest's 2 bags
        // become 4.
        Harness.waitFor("total", () -> String.valueOf(Harness.message()).contains("10"));
        Harness.press(FIRE);
        message("\u0110\u00e3 mua 2");
        assertEquals(90, me().luong);
        assertEquals(4, chestCount(100));
    }

    /** The stack of goods id in the chest. */
    private static int chestCount(int id) {
        // Goods entries have iconMode set and are matched by durability; the first match's
        // stackCount is returned, and 0 when no entry matches.
        for (int i = 0; i < EquipScreen.allEquips.size(); i++) {
            Gear g = (Gear) EquipScreen.allEquips.elementAt(i);
            if (g.iconMode && g.durability == id) return g.stackCount;
        }
        return 0;
    }

    private static Gear chestGear(int key) {
        // Gear entries have iconMode clear and are matched by score; null when no entry matches.
        for (int i = 0; i < EquipScreen.allEquips.size(); i++) {
            Gear g = (Gear) EquipScreen.allEquips.elementAt(i);
            if (!g.iconMode && g.score == key) return g;
        }
        return null;
    }

    @Test
    public void buysGearOfTheCharacterWithEitherCurrency() throws Exception {
        login("shopgear");
        // Opens the equipment shop for character 0; its first entry has id 1001.
        Analytics.getInstance().openBattle(0, -1, -1, -1);
        Harness.waitFor("equipment shop", () -> MainCanvas.ui == ItemListScreen4.instance);
        assertEquals(1001, ItemListScreen4.instance.getSelected().durability);
        Harness.press(FIRE);
        Harness.waitFor("price", () -> String.valueOf(Harness.message()).contains("300"));
        // Plain FIRE buys at the xu price: 1000 - 300 = 700.
        Harness.press(FIRE);
        message("\u0110\u00e3 mua");
        assertEquals(700, me().xu);
        Harness.press(EAST);
        Harness.press(FIRE);
        Harness.waitFor("currency menu", () -> MainCanvas.scrollList.visible);
        // The second entry is bought through the currency menu's lượng row: 100 - 20 = 80.
        Harness.press(DOWN);
        Harness.press(FIRE);
        Harness.waitFor("price", () -> String.valueOf(Harness.message()).contains("20"));
        Harness.press(FIRE);
        message("\u0110\u00e3 mua");
        assertEquals(80, me().luong);
        // The bought gear is appended, so it is the chest's last element.
        assertTrue(((Gear) EquipScreen.allEquips.lastElement()).durability == 1002);
    }

    /** The equipment screen over the menu, as the Game menu opens it. */
    private static EquipScreen equipScreen() throws Exception {
        EquipScreen s = EquipScreen.INSTANCE;
        // Reloads before showing so the screen lists the chest as it is now, not as a previous
        // visit left it.
        s.reload();
        s.show(MenuScreen.instance);
        Harness.waitFor("equipment", () -> MainCanvas.ui == s);
        return s;
    }

    @Test
    public void equipsByTheRulesAndSavesTheLoadout() throws Exception {
        login("equipper");
        equipScreen();
        // the chest's gear for character 0: a gun, an expired coat, a hat of rank 5, the costume
        Harness.press(EAST);
        // RIGHT tries to wear the selected entry; the expired coat and then the rank-5 hat are
        // refused with a message each.
        Harness.press(RIGHT);
        message("h\u1ebft h\u1ea1n");
        Harness.press(EAST);
        Harness.press(RIGHT);
        message("5");
        Harness.press(WEST);
        // Two WESTs return from the hat to the gun, which RIGHT then wears.
        Harness.press(WEST);
        Harness.press(RIGHT);
        assertEquals(1000, me().frontBody.equipped[0].score);
        // FIRE leaves the screen and asks whether to save; the second FIRE confirms the save.
        Harness.press(FIRE);
        Harness.waitFor("save?", () -> Harness.message() != null);
        Harness.press(FIRE);
        message("\u0110\u00e3 l\u01b0u");
        Harness.waitFor("menu", () -> MainCanvas.ui == MenuScreen.instance);
        // the stand-in keeps it: logged in again, the gun is worn
        new LogoutCommand().run();
        Harness.waitFor("login form", () -> MainCanvas.ui == LoginScreen.instance);
        login("equipper");
        assertEquals(1000, me().frontBody.equipped[0].score);
        assertEquals(1001, me().frontFrames[0][0]);
    }

    @Test
    public void togglesTheCostumeExtendsAndShowsIcons() throws Exception {
        login("costumer");
        EquipScreen s = equipScreen();
        // Three EASTs reach the costume, the entry with tier 1; RIGHT toggles isVip[0] on and then
        // off.
        for (int i = 0; i < 3; i++) Harness.press(EAST);
        assertEquals(1, s.getSelected().tier);
        Harness.press(RIGHT);
        Harness.waitFor("costume on", () -> TerrainMidlet.isVip[0]);
        assertEquals(1050, me().backFrames[0][1]);
        Harness.press(RIGHT);
        Harness.waitFor("costume off", () -> !TerrainMidlet.isVip[0]);
        // extend the expired coat for its 300 xu
        Harness.press(WEST);
        Harness.press(WEST);
        // The coat has 0 days left; the menu's first row extends it to 30 days for 300 xu, leaving
        // 1000 - 300 = 700.
        assertEquals(0, s.getSelected().daysLeft);
        Harness.press(LEFT);
        Harness.waitFor("menu", () -> MainCanvas.scrollList.visible);
        Harness.press(FIRE);
        message("30");
        assertEquals(30, s.getSelected().daysLeft);
        assertEquals(700, me().xu);
        // the goods' icons came from the stand-in
        Harness.waitFor("icons", () -> ImageCache.hasImage(105));
        assertTrue(findGoods(105).icon != null);
    }

    private static Gear findGoods(int id) {
        for (int i = 0; i < EquipScreen.allEquips.size(); i++) {
            Gear g = (Gear) EquipScreen.allEquips.elementAt(i);
            // Like chestCount, but returns the entry itself for checks on its other fields.
            if (g.iconMode && g.durability == id) return g;
        }
        return null;
    }

    /** The chest (the equipment menu's row), on item index. */
    private static InventoryScreen chest(int index) throws Exception {
        InventoryScreen s = InventoryScreen.instance;
        s.onEnter(MenuScreen.instance);
        Harness.waitFor("chest", () -> MainCanvas.ui == s);
        // index counts EAST presses from the chest's first entry.
        for (int i = 0; i < index; i++) Harness.press(EAST);
        return s;
    }

    /** Row of the chest's menu. */
    private static void chestMenu(int row) throws Exception {
        // LEFT opens the selected entry's menu and LobbyTest.choose picks the row.
        Harness.press(LEFT);
        LobbyTest.choose(row);
    }

    @Test
    public void sellsMarkedGoodsUsesOneAndShowsDetails() throws Exception {
        login("chester");
        // gear 0-3, xu bags, stones 105 (10)...
        InventoryScreen s = chest(5);
        assertEquals(105, s.getSelectedItem().durability);
        // RIGHT asks for the amount to mark; typing 3 sets the stones' badgeCount, which selling
        // then uses.
        Harness.press(RIGHT);
        Harness.waitFor("amount", () -> MainCanvas.currentDialog == MainCanvas.inputScreen);
        MainCanvas.inputScreen.inputField.setText("3");
        Harness.press(FIRE);
        assertEquals(3, s.getSelectedItem().badgeCount);
        chestMenu(0);
        // The offer for 3 stones is 60 xu, 20 each; after the sale 10 - 3 = 7 stones and 1000 + 60
        // = 1060 xu.
        Harness.waitFor("offer", () -> String.valueOf(Harness.message()).contains("60 xu"));
        Harness.press(FIRE);
        message("\u0110\u00e3 b\u00e1n");
        assertEquals(7, chestCount(105));
        assertEquals(1060, me().xu);
        // a xu bag
        Harness.press(WEST);
        chestMenu(1);
        // Row 1 on a xu bag uses one: 1060 + 20000 = 21060 xu and the 2 bags become 1.
        message("20000");
        assertEquals(1, chestCount(100));
        assertEquals(21060, me().xu);
        // a piece of gear shows its details
        for (int i = 0; i < 4; i++) Harness.press(WEST);
        chestMenu(1);
        Harness.waitFor("details", () -> MainCanvas.currentDialog == EquipScreen.itemSelector);
    }

    @Test
    public void enhancesGearWithStonesAfterTheGoldCheck() throws Exception {
        login("enhancer");
        chest(0);
        chestMenu(3);
        UpgradeMenu u = UpgradeMenu.INSTANCE;
        Harness.waitFor("enhance", () -> MainCanvas.currentDialog == u);
        // two stones of the first kind
        Harness.press(FIRE);
        Harness.press(EAST);
        Harness.press(FIRE);
        assertEquals(2, findGoods(105).badgeCount);
        Harness.press(LEFT);
        Harness.press(LEFT);
        // With 1000 xu the gold check fails first, and the result panel names xu.
        assertTrue(text(UpgradeMenu.getResultPanel(u)).contains("xu"));
        Harness.press(FIRE);
        // a xu bag pays for it: 15540 xu at level 0
        Analytics.getInstance().sendItemRequest(100, 1, -1);
        Harness.waitFor("xu", () -> me().xu == 21000);
        // The dialog is put back directly so the enhancement can be retried on the same screen.
        MainCanvas.currentDialog = u;
        Harness.press(LEFT);
        Harness.press(LEFT);
        // 21000 - 15540 = 5460 xu and 10 - 2 = 8 stones, whether or not the enhancement succeeds.
        Harness.waitFor("result", () -> me().xu == 21000 - 15540 && chestCount(105) == 8);
        Harness.waitFor("shown", () -> UpgradeMenu.getResultPanel(u).isVisible() && u.leftKey == null && u.centerKey != null);
        Gear gun = chestGear(1000);
        // The expected level follows whichever outcome the result panel reports, so the test holds
        // for both outcomes.
        assertEquals(text(UpgradeMenu.getResultPanel(u)).contains("th\u00e0nh c\u00f4ng") ? 1 : 0, gun.enhanceLevel);
    }

    @Test
    public void punchesASocketThenLacksTheFee() throws Exception {
        login("driller");
        chest(0);
        chestMenu(2);
        HoleScreen h = HoleScreen.INSTANCE;
        // The first hole costs 500 xu; FIRE and LEFT start the drill.
        Harness.waitFor("socket costs", () -> MainCanvas.currentDialog == h && h.getCoins() == 500);
        Harness.press(FIRE);
        Harness.press(LEFT);
        // the drill runs 100 frames, then asks for the next hole's costs
        Harness.waitFor("punched", () -> chestGear(1000).linkedIds.length == 1 && h.getCoins() == 1000);
        assertEquals(500, me().xu);
        assertEquals(2, chestCount(121));
        Harness.press(FIRE);
        Harness.press(FIRE);
        Harness.press(LEFT);
        // The second hole's 1000 xu exceed the 500 left, so the panel names xu and the balance
        // stays 500.
        Harness.waitFor("no fee", () -> text(HoleScreen.getResultPanel(h)).contains("xu"));
        assertEquals(500, me().xu);
    }

    @Test
    public void upgradesACardSet() throws Exception {
        login("collector");
        equipScreen();
        // LEFT opens the equipment screen's menu; UP and FIRE pick the card sets.
        Harness.press(LEFT);
        Harness.waitFor("menu", () -> MainCanvas.scrollList.visible);
        Harness.press(UP);
        Harness.press(FIRE);
        CollectionScreen c = CollectionScreen.instance;
        Harness.waitFor("sets", () -> MainCanvas.ui == c && c.getCardInfo() != null);
        assertEquals(2, c.getCardInfo().length);
        Harness.press(FIRE);
        UpgradeScreen u = UpgradeScreen.INSTANCE;
        Harness.waitFor("cost", () -> MainCanvas.currentDialog == u && u.getCoinCost() == 500);
        Harness.press(FIRE);
        Harness.press(LEFT);
        // The upgrade takes 500 xu and 1 lượng: 1000 - 500 = 500 and 100 - 1 = 99.
        Harness.waitFor("paid", () -> me().xu == 500 && me().luong == 99 && chestCount(122) == 3);
        Harness.waitFor("result", () -> u.centerKey != null && "OK".equals(u.centerKey.label));
        // The level is 1 or 0 depending on which outcome the result box reports; the bonus check
        // below follows the same flag.
        boolean up = text(UpgradeScreen.getResultBox(u)).contains("c\u1ea5p 1");
        assertEquals(up ? 1 : 0, c.getCardInfo()[0].height);
        // the sets come again, with the new level's bonuses
        Harness.waitFor("bonuses", () -> c.getSaveData()[0].values[0] == (up ? 10 : 0) && c.getCardInfo()[0].height == (up ? 1 : 0));
    }

    @Test
    public void spinsTheWheelToTheServersReward() throws Exception {
        login("spinner");
        // Created lazily, and kept in the static field that later visits reuse.
        if (WheelScreen.instance == null) {
            WheelScreen.instance = new WheelScreen();
        }
        WheelScreen.instance.show(MenuScreen.instance);
        // charged by holding the pointer on the wheel, spun on release
        MainCanvas.instance.firePointerPressed(120, 150);
        // The pointer is held 600 ms on the wheel to charge it before release.
        Thread.sleep(600);
        MainCanvas.instance.firePointerReleased(120, 150);
        // The right command is cleared while the wheel spins.
        Harness.waitFor("spinning", () -> WheelScreen.instance.rightCommand == null);
        int slot = (Integer) field(WheelScreen.instance, "targetIndex");
        // The expected balance after the spin for each of the ten slots, indexed by the private
        // targetIndex.
        int[] xu = {500, 0, 0, 2000, 0, 0, 100, 0, 0, 5000};
        assertEquals(xu[slot], me().xu);
        assertEquals(10, ((java.util.Vector) field(WheelScreen.instance, "rewards")).size());
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses; a
            // missing field fails the test as an AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of a screen's message box. */
    private static String text(MessageBox box) {
        // A null text becomes "null", so contains checks on it simply fail instead of throwing.
        return String.valueOf(field(box, "text"));
    }

    /** The item shop as the Play menu opens it, on item kind. */
    private static void itemShop(int kind) throws Exception {
        if (ShopScreen3.instance == null) {
            ShopScreen3.instance = new ShopScreen3();
        }
        // Counts are reset so the quantity starts over for each visit.
        ShopScreen3.resetCounts();
        ShopScreen3.instance.show(MenuScreen.instance);
        if (ShopScreen3.instance.showPopup) {
            // a quantity left open from the last visit
            Harness.press(RIGHT);
        }
        // Each step presses EAST until the selected item's kind equals i, moving kind by kind to
        // the one asked for; next is a copy because the lambda needs an effectively final value.
        for (int i = 1; i <= kind; i++) {
            int next = i;
            Harness.pressUntil(EAST, "item " + next, () -> ShopScreen3.selectedItem().kind == next);
        }
    }

    @Test
    public void checksPricesBeforeBuying() throws Exception {
        login("pricer");
        // kind 7 has no xu price: 2 for 4 luong each
        itemShop(7);
        // LEFT opens the popup, EAST raises the count to 2, and LEFT buys straight away, as there
        // is no xu price to choose: 100 - 2 * 4 = 92.
        Harness.press(LEFT);
        Harness.press(EAST);
        Harness.press(LEFT);
        message("\u0110\u00e3 mua 2");
        assertEquals(92, me().luong);
        // kind 36 asks first, then its 5000 xu are more than the player has
        for (int i = 0; i < 7; i++) Harness.press(DOWN);
        Harness.press(EAST);
        Harness.press(LEFT);
        // The confirmation must match the whole special-item text, not just contain it.
        Harness.waitFor("confirm", () -> String.valueOf(Harness.message()).equals(Strings.specialItemConfirm()));
        Harness.press(FIRE);
        Harness.waitFor("currency menu", () -> MainCanvas.scrollList.visible);
        Harness.press(FIRE);
        // Nothing is bought: owned stays 0 and xu stays 1000.
        message(Strings.notEnoughGold());
        assertEquals(0, ShopScreen3.selectedItem().owned);
        assertEquals(1000, me().xu);
    }

    @Test
    public void capsQuantitiesAtTheirLimits() throws Exception {
        login("capper");
        // owned and bought stay at 99 or less
        ShopScreen3.getItem(4).owned = 97;
        ShopScreen3.getItem(5).owned = 99;
        itemShop(4);
        Harness.press(LEFT);
        for (int i = 0; i < 4; i++) Harness.press(EAST);
        assertEquals(2, ShopScreen3.quantity);
        Harness.press(RIGHT);
        // Item 5 is already at 99, so any purchase gets the limit message; the following RIGHT
        // closes the popup.
        Harness.press(EAST);
        Harness.press(LEFT);
        message(Strings.itemLimitMessage());
        Harness.press(RIGHT);
        // at most 30000 by the number typed in the special shop; the stand-in finds the money short
        Analytics.getInstance().openTrade();
        Harness.waitFor("special shop", () -> MainCanvas.ui == ShopScreen2.instance);
        Harness.press(EAST);
        Harness.press(EAST);
        Harness.press(LEFT);
        Harness.waitFor("quantity", () -> MainCanvas.currentDialog == MainCanvas.inputScreen);
        MainCanvas.inputScreen.inputField.setText("50000");
        Harness.press(FIRE);
        // The typed 50000 is cut to 30000, so the total shown is 30000 * 50, grouped the way the
        // client formats it.
        Harness.waitFor("total", () -> String.valueOf(Harness.message()).contains(Utils.formatGrouped(30000L * 50)));
        Harness.press(FIRE);
        message("Kh\u00f4ng \u0111\u1ee7");
        assertEquals(1000, me().xu);
        // The server refuses, so xu and the 10 stones stay unchanged.
        assertEquals(10, chestCount(105));
        // marking more than the stack marks the stack (once the shop has slid away)
        Harness.pressUntil(RIGHT, "menu", () -> MainCanvas.ui == MenuScreen.instance);
        chest(5);
        Harness.press(RIGHT);
        Harness.waitFor("amount", () -> MainCanvas.currentDialog == MainCanvas.inputScreen);
        MainCanvas.inputScreen.inputField.setText("99");
        Harness.press(FIRE);
        // Marking 99 out of a stack of 10 marks all 10.
        assertEquals(10, InventoryScreen.instance.getSelectedItem().badgeCount);
    }
}

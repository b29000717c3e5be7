package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import army2.port.Renderer;
import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/**
 * The battle (a boss room's, a duel with a bot), the training battle and the battle menu, from
 * the main menu against the stand-in on loopback. Shots are aimed with the game's own preview.
 */
public class BattleTest {
    static final int FIRE = Harness.FIRE, LEFT = Harness.LEFT, RIGHT = Harness.RIGHT, DOWN = -2, WEST = -3, EAST = -4;

    @BeforeClass
    public static void game() throws Exception {
        Harness.start();
    }

    /** A private field of the main menu's (its slides). */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = MenuScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The main menu's first list, then row of its next list (the left soft key opens a row). */
    private static void menuRows(int row, int next) throws Exception {
        Harness.waitFor("menu", () -> field(MenuScreen.instance, "opening").equals(false) && MainCanvas.currentDialog == null);
        Harness.press(LEFT);
        Harness.waitFor("list", () -> field(null, "currentMenu").equals(1) && field(MenuScreen.instance, "opening").equals(false));
        for (int i = 0; i < row; i++) Harness.press(DOWN);
        Harness.press(LEFT);
        if (next < 0) return;
        Harness.waitFor("list", () -> field(null, "currentMenu").equals(2) && field(MenuScreen.instance, "opening").equals(false));
        for (int i = 0; i < next; i++) Harness.press(DOWN);
        Harness.press(LEFT);
    }

    /** A boss room's first board (mode list, last row), its host starting the battle alone. */
    private static void bossBattle() throws Exception {
        menuRows(0, 6);
        Harness.waitFor("room list", () -> MainCanvas.ui == ListScreen.instance && MainCanvas.currentDialog == null);
        Harness.press(RIGHT);
        Harness.waitFor("boards", () -> MainCanvas.ui == ItemListScreen3.instance && MainCanvas.currentDialog == null);
        Harness.press(LEFT);
        Harness.waitFor("waiting room", () -> MainCanvas.ui == Images.instance && MainCanvas.currentDialog == null);
        Harness.press(RIGHT);
        Harness.waitFor("battle", () -> MainCanvas.ui == BattleCanvas.instance && PlayerRoster.players != null && PlayerRoster.players.length == 9);
    }

    private static void hold(int key, int ms) throws Exception {
        Harness.keyDown(key);
        Thread.sleep(ms);
        Harness.keyUp(key);
        Thread.sleep(100);
    }

    /** Waits for the message with this text and closes it with OK. */
    private static void ok(String part) throws Exception {
        Harness.waitFor("message " + part, () -> String.valueOf(Harness.message()).contains(part));
        Harness.pressUntil(FIRE, "closed " + part, () -> !String.valueOf(Harness.message()).contains(part));
    }

    /** Picks the battle menu's row with this label (left soft key). */
    private static void battleMenu(String label) throws Exception {
        Harness.waitFor("no dialog", () -> MainCanvas.currentDialog == null && !MainCanvas.menu.visible);
        Harness.pressUntil(LEFT, "battle menu", () -> MainCanvas.menu.visible);
        int row = -1;
        for (int i = 0; i < MainCanvas.menu.items.size(); i++) {
            if (label.equals(((Command2) MainCanvas.menu.items.elementAt(i)).label)) row = i;
        }
        assertTrue("battle menu row " + label, row >= 0);
        while (MainCanvas.menu.selectedIndex != row) Harness.press(DOWN);
        Vector<?> rows = MainCanvas.menu.items;
        Harness.pressUntil(FIRE, "row " + label, () -> !MainCanvas.menu.visible || MainCanvas.menu.items != rows);
    }

    private static void myTurn() throws Exception {
        Harness.waitFor("my turn", () -> BattleCanvas.statusText.length() > 0 || PlayerRoster.isLocalTurn()
                && PlayerRoster.players[BattleCanvas.localPlayerIndex].canFire && Camera.mode == 1 && MainCanvas.currentDialog == null);
    }

    /** The aim preview of a unit as the game draws it (BattleUnit.drawAim): its points. */
    static List<int[]> preview(BattleUnit u) throws Exception {
        List<int[]> points = new ArrayList<>();
        Renderer r = new Renderer() {
            public void drawLine(int x1, int y1, int x2, int y2) {
                if (points.isEmpty()) points.add(new int[] {x1, y1});
                points.add(new int[] {x2, y2});
            }
            public void setColor(int rgb) {}
            public void setClip(int x, int y, int w, int h) {}
            public void drawRect(int x, int y, int w, int h) {}
            public void fillRect(int x, int y, int w, int h) {}
            public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {}
            public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {}
            public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {}
            public void drawImage(Image img, int x, int y) {}
            public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int xd, int yd) {}
        };
        Method m = BattleUnit.class.getDeclaredMethod("drawAim", Graphics.class);
        m.setAccessible(true);
        m.invoke(u, new Graphics(r, 240, 320));
        return points;
    }

    /** The angle and power whose preview from u first meets the ground nearest (x, y): {angle, power, x, y}. */
    static int[] aim(BattleUnit u, int x, int y) throws Exception {
        int[] best = null;
        int keep = BattleUnit.shotPower, angle = u.aimAngle;
        for (int a = 30; a <= 80; a++) {
            u.aimAngle = x > u.posX ? a : 180 - a;
            for (BattleUnit.shotPower = 8; BattleUnit.shotPower <= 40; BattleUnit.shotPower++) {
                List<int[]> path = preview(u);
                for (int i = 1; i < path.size(); i++) {
                    int[] hit = BulletSprite.traceLine(path.get(i - 1)[0], path.get(i - 1)[1], path.get(i)[0], path.get(i)[1]);
                    if (hit == null) continue;
                    if (best == null || Math.abs(hit[0] - x) + Math.abs(hit[1] - y) < Math.abs(best[2] - x) + Math.abs(best[3] - y)) best = new int[] {u.aimAngle, BattleUnit.shotPower, hit[0], hit[1]};
                    break;
                }
            }
        }
        BattleUnit.shotPower = keep;
        u.aimAngle = angle;
        return best;
    }

    /**
     * The local unit shoots at the target: the power set with the battle menu's "LỰC MAX" dialog, the angle
     * as the touch aim sets it, then fire held until the shot goes. Returns the preview.
     */
    static List<int[]> shootAt(BattleUnit target) throws Exception {
        BattleUnit me = PlayerRoster.players[BattleCanvas.localPlayerIndex];
        int[] shot = aim(me, target.posX, target.posY);
        // (no preview while the unit is still settling)
        for (int i = 0; i < 30 && shot == null; i++) {
            Thread.sleep(100);
            shot = aim(me, target.posX, target.posY);
        }
        battleMenu("L\u1ef0C MAX");
        Harness.waitFor("power dialog", () -> MainCanvas.currentDialog == MainCanvas.inputDialog);
        MainCanvas.inputDialog.textField.setText(String.valueOf(shot[1]));
        Harness.press(FIRE);
        assertEquals(shot[1], BattleUnit.shotPower);
        // the angle as the touch aim sets it
        me.aimAngle = shot[0];
        List<int[]> path = preview(me);
        hold(FIRE, 1500);
        return path;
    }

    @Test
    public void bossBattleFromTheRoomToTheGiftBoxes() throws Exception {
        Harness.menu("fighter");
        // the sprites record: each character's sheet of 10 frames, the bosses and their parts
        for (int t = 0; t <= 10; t++) {
            assertEquals("unit sheet " + t, 10 * (t == 3 || t == 7 || t == 10 ? 32 : 24), BattleUnit.sprites[t].getHeight());
        }
        for (Image part : new Image[] {BattleUnit.sprites[11], BattleUnit.sprites[12], BattleUnit.sprites[14], BattleUnit.sprites[18],
                BattleUnit.sprites[21], BattleUnit.bugBodyImage, BattleUnit.ufoImage, BattleUnit.spiderImage, BattleUnit.maImage}) {
            assertTrue(part != null);
        }
        bossBattle();
        BattleUnit boss = PlayerRoster.players[8];
        assertTrue(boss instanceof MapObjectSprite);
        // shots at the boss and its shots back, until one side is down
        for (int round = 0; round < 8 && BattleCanvas.statusText.length() == 0; round++) {
            myTurn();
            if (BattleCanvas.statusText.length() > 0) break;
            shootAt(boss);
            Harness.waitFor("boss's turn", () -> PlayerRoster.currentTurn == 8 || BattleCanvas.statusText.length() > 0);
        }
        Harness.waitFor("result", () -> BattleCanvas.statusText.length() > 0);
        assertEquals(boss.hp == 0 ? Strings.statusConfirmTurn() : Strings.statusWaitTurn(), BattleCanvas.statusText);
        // back to the waiting room, where the gift boxes open
        Harness.press(FIRE);
        Harness.waitFor("waiting room", () -> MainCanvas.ui == Images.instance || MainCanvas.ui == LevelSelectScreen.instance);
        Harness.waitFor("gift boxes", () -> MainCanvas.ui == LevelSelectScreen.instance);
        assertTrue(LevelSelectScreen.instance.parentScreen == Images.instance);
    }

    @Test
    public void battleMenuUndoResumeInboxPowerV9ThenLeave() throws Exception {
        Harness.menu("menuuser");
        bossBattle();
        myTurn();
        BattleUnit me = PlayerRoster.players[BattleCanvas.localPlayerIndex];
        // undo a walk, and the server's state has the unit back there too
        int x = me.posX;
        hold(EAST, 800);
        Harness.waitFor("walked", () -> me.state == 0 && me.posX > x + 10);
        int clock = BattleCanvas.turnManager.secondsLeft;
        battleMenu(Strings.labelReset());
        assertEquals(x, me.posX);
        // the turn goes on with its clock, as the server's does
        assertTrue(BattleCanvas.turnManager.secondsLeft <= clock);
        me.posX += 50;
        battleMenu(Strings.labelResume());
        Harness.waitFor("state", () -> MainCanvas.currentDialog == null && me.posX == x);
        // the inbox, and back to the battle
        battleMenu(Strings.labelList());
        Harness.waitFor("inbox", () -> MainCanvas.ui == ListMenuScreen.instance);
        Harness.press(FIRE);
        LobbyTest.choose(3);
        Harness.waitFor("battle again", () -> MainCanvas.ui == BattleCanvas.instance);
        // the touch pad's MAX key opens the shot-power dialog
        Class<?> pad = Class.forName("army2.port.gdx.TouchPad");
        java.lang.reflect.Constructor<?> make = pad.getDeclaredConstructor();
        make.setAccessible(true);
        Method max = pad.getDeclaredMethod("openForceDialog");
        max.setAccessible(true);
        max.invoke(make.newInstance());
        Harness.waitFor("power dialog", () -> MainCanvas.currentDialog == MainCanvas.inputDialog);
        MainCanvas.inputDialog.textField.setText("25");
        Harness.press(FIRE);
        assertEquals(25, BattleUnit.shotPower);
        // V9 menu: the HP text off and on again, kept in the record store
        for (int on = 0; on < 2; on++) {
            battleMenu("V9 MENU");
            Harness.waitFor("V9 menu", () -> MainCanvas.menu.visible && MainCanvas.menu.items.size() > 5);
            Harness.pressUntil(DOWN, "V9 row", () -> MainCanvas.menu.selectedIndex == 1);
            final int o = on;
            Harness.pressUntil(FIRE, "V9 option kept", () -> BattleUnit.showHpText == (o == 1) && Utils.readRecord("V9Data") != null
                    && Utils.readRecord("V9Data")[0] == o);
        }
        // V9 menu's clock: the time in Vietnam (UTC+7), whatever the device's zone
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        try {
            battleMenu("V9 MENU");
            Harness.waitFor("V9 menu", () -> MainCanvas.menu.visible && MainCanvas.menu.items.size() > 5);
            while (MainCanvas.menu.selectedIndex != MainCanvas.menu.items.size() - 2) Harness.press(DOWN);
            long before = (System.currentTimeMillis() / 3600000 + 7) % 24;
            Harness.pressUntil(FIRE, "clock", () -> Harness.message() != null);
            long after = (System.currentTimeMillis() / 3600000 + 7) % 24;
            String shown = Harness.message();
            assertTrue(shown, shown.startsWith("B\u00e2y gi\u1edd l\u00e0: " + before + ":") || shown.startsWith("B\u00e2y gi\u1edd l\u00e0: " + after + ":"));
            ok("B\u00e2y gi\u1edd");
        } finally {
            TimeZone.setDefault(zone);
        }
        // leave: out of the room, to the main menu
        battleMenu(Strings.labelMenu());
        ok(Strings.resetConfirm());
        Harness.waitFor("main menu", () -> MainCanvas.ui == MenuScreen.instance && MainCanvas.currentDialog == null);
    }

    /** The bot's unit (seat 0) fires this shot (aim) as the bot's client would: the shot, its flight, its end. */
    private static void botShoots(RoomsTest.Bot bot, BattleUnit host, int[] shot) throws Exception {
        bot.send(Analytics.CMD_SHOOT, o -> {
            o.writeByte(0);
            o.writeShort(host.posX);
            o.writeShort(host.posY);
            o.writeShort(shot[0]);
            o.writeByte(shot[1]);
            o.writeByte(0);
            o.writeByte(1);
        });
        Harness.waitFor("flight", () -> ShotController.isActive);
        Harness.waitFor("blast", () -> !ShotController.isActive);
        bot.send(Analytics.CMD_SHOT_DONE, o -> { });
    }

    @Test
    public void duelTakesTurnsTheBlastsDigAndHurt() throws Exception {
        Harness.menu("duelist");
        try (RoomsTest.Bot bot = new RoomsTest.Bot("duelbot")) {
            // a 1 vs 1 board: the bot hosts, the player sits beside it, ready
            bot.join(2, 4, "");
            Analytics.getInstance().requestJoin(2, 4, "");
            Harness.waitFor("waiting room", () -> MainCanvas.ui == Images.instance && MainCanvas.currentDialog == null);
            Harness.press(RIGHT);
            bot.await(Analytics.CMD_READY);
            bot.send(Analytics.CMD_READY, o -> o.writeBoolean(true));
            bot.await(ServerListener.MSG_BATTLE_MAP);
            bot.send(Analytics.CMD_MAP_READY, o -> o.writeByte(0));
            Harness.waitFor("battle", () -> MainCanvas.ui == BattleCanvas.instance && PlayerRoster.players != null && PlayerRoster.players[1] != null);
            BattleUnit host = PlayerRoster.players[0], me = PlayerRoster.players[1];
            assertEquals(1, BattleCanvas.localPlayerIndex);
            // the first seat's turn first: the host's shot at the player's feet
            Harness.waitFor("host's turn", () -> PlayerRoster.currentTurn == 0 && host.canFire);
            int[] shot = aim(host, me.posX, me.posY);
            int y = me.posY;
            botShoots(bot, host, shot);
            // a hole where it burst, the player fallen into it and hurt; then the player's turn
            Harness.waitFor("player's turn", () -> PlayerRoster.isLocalTurn() && me.canFire);
            assertTrue(!MapManager.isBlocked(shot[2], shot[3]));
            assertTrue(me.posY > y);
            assertTrue(me.hp < 100 && me.hp > 0);
            assertEquals(me.hp * 25 / 100, me.hpBarWidth);
            // the server's ground has the hole too: its state puts the player where it fell
            int fell = me.posY, windX = BattleCanvas.windX, windY = BattleCanvas.windY;
            battleMenu(Strings.labelResume());
            Harness.waitFor("state", () -> MainCanvas.currentDialog == null);
            assertEquals(fell, me.posY);
            assertEquals(windX + "," + windY, BattleCanvas.windX + "," + BattleCanvas.windY);
            // the heal item of the first slot gives 30 back
            int hurt = me.hp;
            battleMenu(Strings.battleItemsLabel());
            Harness.press(FIRE);
            Harness.waitFor("healed", () -> me.hp == Math.min(100, hurt + 30));
            // a walk is seen by the other player; the player's shot hurts the host, whose turn is next
            int x = me.posX;
            hold(WEST, 500);
            DataInputStream walk = bot.await(Analytics.CMD_MOVE);
            assertEquals(1, walk.readByte());
            assertEquals(me.posX, walk.readShort());
            assertTrue(me.posX < x);
            // the turn runs out: the walk stands for the next turns
            int walked = me.posX;
            Harness.waitFor("host's turn after the time ran out", 55000, () -> PlayerRoster.currentTurn == 0);
            assertEquals(walked, me.posX);
            botShoots(bot, host, aim(host, (host.posX + me.posX) / 2, host.posY));
            Harness.waitFor("player's turn again", () -> PlayerRoster.isLocalTurn() && me.canFire);
            assertEquals(walked, me.posX);
            shootAt(host);
            Harness.waitFor("host's turn again", () -> PlayerRoster.currentTurn == 0);
            assertTrue(host.hp < 100);
            // the host leaves: the player wins, then the gift boxes
            int level = TerrainMidlet.myInfo.level;
            long xp = TerrainMidlet.myInfo.currentExp;
            bot.close();
            Harness.waitFor("won", () -> BattleCanvas.statusText.equals(Strings.statusConfirmTurn()));
            // the experience counts as experience; the level stays
            assertEquals(level, TerrainMidlet.myInfo.level);
            assertEquals(xp + 10, TerrainMidlet.myInfo.currentExp);
            Harness.waitFor("gift boxes", () -> MainCanvas.ui == LevelSelectScreen.instance);
        }
    }

    @Test
    public void trainingBattleWithItsPrompts() throws Exception {
        Harness.menu("trainee");
        menuRows(5, -1);
        // walk, then the angle and the shot are explained
        Harness.waitFor("first prompt", () -> MainCanvas.ui == BattleCanvas.instance && String.valueOf(Harness.message()).contains("tr\u00e1i, ph\u1ea3i"));
        BattleUnit me = PlayerRoster.players[0], enemy = PlayerRoster.players[1];
        assertEquals(70, me.hp);
        ok("tr\u00e1i, ph\u1ea3i");
        int x = me.posX;
        for (int i = 0; i < 3 && me.posX <= x + 20; i++) hold(EAST, 1200);
        ok("g\u00f3c b\u1eafn");
        ok("t\u00edch l\u1ef1c");
        ok("r\u01a1i kh\u1ecfi");
        assertTrue(me.posX > x + 20);
        // two shots at the enemy's feet drop it through the ground; each flies as previewed
        for (int i = 0; i < 2; i++) {
            List<int[]> path = shootAt(enemy);
            Harness.waitFor("flight", () -> ShotController.isActive);
            BulletSprite bullet = (BulletSprite) BattleCanvas.shotController.bullets.elementAt(0);
            for (int k = 0; k < bullet.pathX.length - 1; k++) {
                assertEquals("flight step " + k, path.get(k)[0], bullet.pathX[k]);
                assertEquals("flight step " + k, path.get(k)[1], bullet.pathY[k]);
            }
            Harness.waitFor("shot over", () -> !ShotController.isActive && !ShotController.stopAfterBoom);
            Harness.waitFor("the turn again", () -> me.canFire && Camera.mode == 1 || Harness.message() != null);
        }
        ok("Tuy\u1ec7t v\u1eddi");
        // the heal item brings the player to 100, which ends the training
        battleMenu(Strings.battleItemsLabel());
        Harness.press(FIRE);
        ok("K\u1ebft th\u00fac");
        Harness.waitFor("main menu", () -> MainCanvas.ui == MenuScreen.instance && !BattleCanvas.isSpectator);
    }
}

package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.BeforeClass;
import org.junit.Test;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/** Connecting, registering, logging in and out, the password, from the login screen against the stand-in on loopback. */
public class LoginTest {
    static final int FIRE = Harness.FIRE, LEFT = Harness.LEFT, UP = -1, DOWN = -2;

    @BeforeClass
    public static void game() throws Exception {
        Harness.start();
    }

    private static void waitMessage(String part) throws InterruptedException {
        Harness.waitFor("message " + part, () -> String.valueOf(Harness.message()).contains(part));
    }

    /** Login menu, first row (register), then the retyped password. */
    private static void register(String retype) throws Exception {
        Harness.press(LEFT);
        Harness.waitFor("login menu", () -> MainCanvas.scrollMenu.visible);
        Harness.press(FIRE);
        Harness.waitFor("retype dialog", () -> MainCanvas.currentDialog == MainCanvas.inputBox);
        MainCanvas.inputBox.textField.setText(retype);
        Harness.press(FIRE);
    }

    @Test
    public void registersThenLogsInOnlyWithTheRightPassword() throws Exception {
        Harness.toForm();
        LoginScreen s = LoginScreen.instance;
        // the client's own checks: no name, no password, a retyped password that differs
        s.accountField.setText("");
        s.passwordField.setText("");
        Harness.press(FIRE);
        waitMessage(Strings.emptyUsernameMessage());
        Harness.press(FIRE);
        s.accountField.setText("bob1");
        Harness.press(FIRE);
        waitMessage(Strings.emptyPasswordMessage());
        Harness.press(FIRE);
        assertEquals(1, s.selectedItem);
        s.passwordField.setText("pass1");
        register("pass2");
        waitMessage(Strings.mismatchMessage());
        Harness.press(FIRE);
        assertEquals("", s.passwordField.getText());

        s.passwordField.setText("pass1");
        register("pass1");
        waitMessage("th\u00e0nh c\u00f4ng");
        Harness.press(FIRE);
        register("pass1");
        waitMessage("\u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng");
        Harness.press(FIRE);

        Harness.login("bob1", "nope1");
        waitMessage("Sai");
        Harness.press(FIRE);

        Harness.login("bob1", "pass1");
        Harness.waitFor("main menu", () -> MainCanvas.ui == MenuScreen.instance && MenuScreen.instance != null);
        assertEquals("bob1", TerrainMidlet.myInfo.playerName);
        assertTrue(Harness.storage().list().length > 5);
    }

    @Test
    public void logsOutBackToTheLoginForm() throws Exception {
        Harness.menu("carol");
        Harness.press(FIRE);
        waitMessage(Strings.profileTitle());
        Harness.press(FIRE);
        Harness.waitFor("login form", () -> MainCanvas.ui == LoginScreen.instance);
        Harness.menu("carol");
    }

    @Test
    public void rememberKeepsTheAccountForTheNextStartAndForgetClearsIt() throws Exception {
        for (int remember = 1; remember >= 0; remember--) {
            Harness.toForm();
            LoginScreen s = LoginScreen.instance;
            while (s.selectedItem != 2) Harness.press(DOWN);
            if (LoginScreen.rememberChoice != remember) Harness.press(FIRE);
            while (s.selectedItem != 0) Harness.press(DOWN);
            Harness.menu("rita");
            // what the next start's login screen reads from the store
            LoginScreen next = new LoginScreen();
            assertEquals(remember == 1 ? "rita" : "", next.accountField.getText());
            assertEquals(remember == 1 ? "ritapw" : "", next.passwordField.getText());
        }
    }

    @Test
    public void dataRecordsAreKeptAndSentAgainOnlyWhenStale() throws Exception {
        Harness.menu("dora");
        byte[] captions = Utils.readRecord("levelCData2");
        // level captions the stand-in does not have, as if cached from an older record
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        out.writeByte(1);
        out.writeUTF("L\u00ednh c\u0169");
        out.writeByte(1);
        Utils.saveRecord(b.toByteArray(), "levelCData2");
        Harness.toForm();
        Harness.menu("dora");
        assertEquals("L\u00ednh c\u0169", MonsterData.names[0]);

        Utils.saveRecordByte("valuesversion2", 0);
        Harness.toForm();
        Harness.menu("dora");
        assertArrayEquals(captions, Utils.readRecord("levelCData2"));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(captions));
        in.readByte();
        assertEquals(in.readUTF(), MonsterData.names[0]);
    }

    /** A loopback port below 32768 (the client keeps ports as shorts) where nothing listens. */
    private static int deadPort() throws Exception {
        while (true) {
            try (ServerSocket probe = new ServerSocket(20000 + new java.util.Random().nextInt(12000))) {
                return probe.getLocalPort();
            } catch (java.net.BindException e) {
                // taken: another
            }
        }
    }

    @Test
    public void serverListRefusedConnectionAndTheKeptChoice() throws Exception {
        String one = System.getProperty("army2.server");
        System.setProperty("army2.server", "localhost:" + deadPort() + "," + one);
        LoginScreen s = LoginScreen.instance;
        try {
            Harness.toForm();
            TerrainMidlet.loadServerList();
            // (a connection left open at the form would take the registration)
            SocketClient.getInstance().disconnect();
            s.accountField.setText("gina");
            s.passwordField.setText("ginapw");
            // registering goes to the first server, which refuses
            register("ginapw");
            waitMessage(Strings.connectFailedMessage());
            Harness.press(FIRE);
            Harness.press(FIRE);
            Harness.waitFor("server list", () -> s.screenState == 4 && PathWalker.serverLabels.length == 2);
            // the rows are drawn, the chosen one highlighted
            Harness.waitFor("rows", () -> Harness.pixel(5, 160 + 20 * s.selectedServer) == 0xFFDB49);
            while (s.selectedServer != 1) Harness.press(DOWN);
            Harness.press(FIRE);
            // the refused registration is not sent later
            waitMessage("Sai");
            Harness.press(FIRE);
            register("ginapw");
            waitMessage("th\u00e0nh c\u00f4ng");
            Harness.press(FIRE);
            Harness.press(FIRE);
            Harness.waitFor("server list", () -> s.screenState == 4);
            assertEquals(1, s.selectedServer);
            // "Tiếp" back to the form, with its own keys
            Harness.press(LEFT);
            Harness.waitFor("form keys", () -> s.screenState == 3 && s.leftCommand == s.menuCommand);
            Harness.press(FIRE);
            Harness.waitFor("server list", () -> s.screenState == 4);
            Harness.press(FIRE);
            Harness.waitFor("main menu", () -> MainCanvas.ui == MenuScreen.instance && "gina".equals(TerrainMidlet.myInfo.userName));
        } finally {
            System.setProperty("army2.server", one);
            TerrainMidlet.loadServerList();
        }
        // the list is shorter now: the kept choice falls back to the first server
        Harness.toForm();
        Harness.login("gina", "ginapw");
        Harness.waitFor("main menu", () -> MainCanvas.ui == MenuScreen.instance);
    }

    @Test
    public void lostConnectionShowsWhyAndTheLoginWorksAgain() throws Exception {
        Harness.menu("erin");
        // the same account logs in from another connection: the stand-in drops the first
        SocketClient other = FramingTest.connect(Harness.server.port(), new LinkedBlockingQueue<>());
        try {
            other.send(FramingTest.request(Analytics.CMD_LOGIN, "erin", "erinpw"));
            Harness.waitFor("login form", () -> MainCanvas.ui == LoginScreen.instance);
            waitMessage("n\u01a1i kh\u00e1c");
        } finally {
            other.disconnect();
        }
        Harness.press(FIRE);
        Harness.login("erin", "erinpw");
        Harness.waitFor("main menu", () -> MainCanvas.ui == MenuScreen.instance);
    }

    /** Login menu row (0 register, 1 switch account, 2 call, 3 clear data, 4 exit). */
    private static void loginMenuRow(int row) throws Exception {
        Harness.press(LEFT);
        Harness.waitFor("login menu", () -> MainCanvas.scrollMenu.visible);
        for (int i = 0; i < row; i++) Harness.press(DOWN);
        Harness.press(FIRE);
    }

    @Test
    public void loginMenuSwitchesAccountCallsClearsDataAndExits() throws Exception {
        Harness.menu("ivan");
        Harness.toForm();
        LoginScreen s = LoginScreen.instance;
        s.accountField.setText("ivan");
        // switch account: the account field is emptied for another name
        loginMenuRow(1);
        Harness.waitFor("switched", () -> "".equals(s.accountField.getText()));
        // call: the number the stand-in gave when the game connected
        loginMenuRow(2);
        Harness.waitFor("call", () -> Harness.requested.indexOf("tel:" + Harness.HOTLINE) >= 0);
        // clear data: every record store goes (settings, account, cached data)
        assertTrue(Utils.readRecord("valuesdata2") != null);
        loginMenuRow(3);
        Harness.waitFor("cleared", () -> Utils.readRecord("valuesdata2") == null && Utils.readRecord("speed") == null);
        loginMenuRow(4);
        Harness.waitFor("exit", () -> Harness.requested.indexOf("exit;") >= 0);
    }

    private static boolean flag(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The menu shown and still (twice, as a slide may start right after another ends). */
    private static void menuIdle(MenuScreen m) throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            Harness.waitFor("menu", () -> MainCanvas.ui == m && MainCanvas.currentDialog == null && !m.hidden
                    && !flag(m, "opening") && !flag(m, "closing"));
            Thread.sleep(60);
        }
    }

    /** Types text into the input dialog once its OK runs the given step. */
    private static void answer(Class<?> step, String text) throws InterruptedException {
        Harness.waitFor(step.getSimpleName(), () -> MainCanvas.currentDialog == MainCanvas.inputDialog
                && step.isInstance(MainCanvas.inputDialog.centerKey.action));
        MainCanvas.inputDialog.inputField.setText(text);
        Harness.press(FIRE);
    }

    /** The team menu's last row: old password, new one, new one again. */
    private static void changePassword(String old, String fresh, String retype) throws Exception {
        MenuScreen m = MenuScreen.instance;
        menuIdle(m);
        if (m.centerCommand.label.equals(Strings.labelMainCommand())) {
            int team = Arrays.asList(MenuScreen.menuItems).indexOf(Strings.labelTeam());
            for (int i = 0; i < team; i++) Harness.press(DOWN);
            Harness.press(LEFT);
            Harness.waitFor("team menu", () -> m.centerCommand.label.equals(Strings.labelListCommand()));
            menuIdle(m);
            // up from the first row wraps to the last
            Harness.press(UP);
        }
        Harness.press(LEFT);
        answer(SelectDataAction.class, old);
        answer(ValidateNameAction.class, fresh);
        answer(ConfirmAction4.class, retype);
    }

    @Test
    public void changesThePasswordFromTheTeamMenu() throws Exception {
        Harness.menu("hank");
        changePassword("hankpw", "hank2pw", "hank3pw");
        waitMessage(Strings.mismatchMessage());
        Harness.press(FIRE);
        changePassword("nope", "hank2pw", "hank2pw");
        waitMessage("kh\u00f4ng \u0111\u00fang");
        Harness.press(FIRE);
        changePassword("hankpw", "hank2pw", "hank2pw");
        // the server closes the connection: the reason stays on the login form
        Harness.waitFor("login form", () -> MainCanvas.ui == LoginScreen.instance);
        waitMessage("\u0111\u0103ng nh\u1eadp l\u1ea1i");
        Harness.press(FIRE);
        Harness.login("hank", "hankpw");
        waitMessage("Sai");
        Harness.press(FIRE);
        Harness.login("hank", "hank2pw");
        Harness.waitFor("main menu", () -> MainCanvas.ui == MenuScreen.instance);
    }
}

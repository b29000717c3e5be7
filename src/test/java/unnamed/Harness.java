package unnamed;

import army2.port.gdx.GdxBackend;
import army2.stub.GameServer;

import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/**
 * The whole game as the program joins it, once per test JVM: the stand-in server on loopback,
 * the MIDlet on a 240x320 canvas, and a thread that paints each frame into an Image as the
 * platform's render loop does. Tests drive it with keys and the game's own actions.
 */
final class Harness {
    static GameServer server;
    /** The support number the stand-in gives (its --hotline). */
    static final String HOTLINE = "0000";
    static final StringBuffer requested = new StringBuffer();
    private static Graphics g;
    private static Image frame;
    /** The last exception a frame's paint threw, if any. */
    static volatile RuntimeException paintError;
    /** Key events for the painter thread to fire, as the platform's render thread fires them. */
    private static final ConcurrentLinkedQueue<Runnable> keys = new ConcurrentLinkedQueue<>();

    private Harness() {}

    /** Starts everything (once) and waits for the login form. */
    static synchronized void start() throws Exception {
        if (server != null) return;
        GdxNativesLoader.load();
        Image.backend = new GdxBackend();
        Manager.audio = (data, type, streaming) -> null;
        RecordStore.storageDir = Files.createTempDirectory("army2-rms").toFile();
        Displayable.screenW = 240;
        Displayable.screenH = 320;
        MIDlet.host = new MIDlet.Host() {
            public void notifyDestroyed() {
                requested.append("exit;");
            }
            public boolean platformRequest(String url) {
                requested.append(url).append(';');
                return false;
            }
            public String getAppProperty(String key) {
                return "MIDlet-Version".equals(key) ? "2.4.0" : null;
            }
        };
        // The client keeps ports as shorts (PathWalker.serverPorts), so the port stays below 32768.
        for (int tries = 0; server == null; tries++) {
            try {
                server = new GameServer(20000 + new java.util.Random().nextInt(12000)).start();
            } catch (java.net.BindException e) {
                if (tries > 20) throw e;
            }
        }
        System.setProperty("army2.server", "localhost:" + server.port());
        System.setProperty("army2.stub.hotline", HOTLINE);
        frame = Image.createRGBImage(new int[240 * 320], 240, 320, false);
        g = new Graphics(Image.backend.rendererFor(frame.peer()), 240, 320);
        new TerrainMidlet().fireStartApp();
        Thread painter = new Thread(() -> {
            while (true) {
                MainCanvas c = MainCanvas.instance;
                if (c != null && c.isDirty()) {
                    // the game loop has updated and waits for this paint, so a key fired now is
                    // seen by its next update, not cleared by the one under way
                    for (Runnable key; (key = keys.poll()) != null; ) key.run();
                    g.reset();
                    try {
                        c.firePaint(g);
                    } catch (RuntimeException e) {
                        // a frame that fails to paint is reported; the next frames still paint
                        if (!String.valueOf(e).equals(String.valueOf(paintError))) e.printStackTrace();
                        paintError = e;
                    }
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "painter");
        painter.setDaemon(true);
        painter.start();
        waitFor("login screen", () -> MainCanvas.ui == LoginScreen.instance && LoginScreen.instance != null);
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        waitFor(what, 15000, done);
    }

    static void waitFor(String what, long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        paintError = null;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; ui " + MainCanvas.ui
                    + ", dialog " + MainCanvas.currentDialog + ", message " + message() + (MainCanvas.scrollMenu.visible ? ", menu open" : "")
                    + (MainCanvas.ui == LoginScreen.instance ? ", login state " + LoginScreen.instance.screenState + " item " + LoginScreen.instance.selectedItem : "")
                    + (paintError == null ? "" : ", paint failed: " + paintError));
            Thread.sleep(20);
        }
    }

    /** One key press and release, a few frames apart, as from the keypad. */
    static void press(int key) throws InterruptedException {
        keyDown(key);
        frames(3);
        keyUp(key);
        frames(3);
    }

    static void keyDown(int key) throws InterruptedException {
        fire(() -> MainCanvas.instance.fireKeyPressed(key));
    }

    static void keyUp(int key) throws InterruptedException {
        fire(() -> MainCanvas.instance.fireKeyReleased(key));
    }

    /** A drag at x from fromY to toY, as on a touch screen, a few frames a step. */
    static void drag(int x, int fromY, int toY) throws InterruptedException {
        fire(() -> MainCanvas.instance.pointerPressed(x, fromY));
        frames(3);
        fire(() -> MainCanvas.instance.pointerDragged(x, toY));
        frames(3);
        fire(() -> MainCanvas.instance.pointerReleased(x, toY));
        frames(3);
    }

    /** Hands a key event to the painter thread and waits (up to 5 s) until it is taken. */
    private static void fire(Runnable event) throws InterruptedException {
        keys.add(event);
        long end = System.currentTimeMillis() + 5000;
        while (keys.contains(event) && System.currentTimeMillis() < end) Thread.sleep(2);
    }

    /** Waits until the game loop has run n more frames (MainCanvas.frameCount runs 0..10000). */
    static void frames(int n) throws InterruptedException {
        int start = MainCanvas.frameCount;
        long end = System.currentTimeMillis() + 5000;
        while ((MainCanvas.frameCount - start + 10001) % 10001 < n && System.currentTimeMillis() < end) Thread.sleep(5);
    }

    /** Presses key until done, at most 5 times: a screen can drop a press, as while it slides. */
    static void pressUntil(int key, String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
            press(key);
            long end = System.currentTimeMillis() + 1500;
            while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
        }
        waitFor(what, done);
    }

    /** The text of the message dialog, or null when none is shown. */
    static String message() {
        if (MainCanvas.currentDialog != MainCanvas.dialog) return null;
        try {
            Field f = TextScreen.class.getDeclaredField("text");
            f.setAccessible(true);
            String[] lines = (String[]) f.get(MainCanvas.dialog);
            return lines == null ? null : String.join(" ", lines);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The colour (0xRRGGBB) at x, y of the frame painted last. */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static File storage() {
        return RecordStore.storageDir;
    }

    static final int FIRE = -5, LEFT = -6, RIGHT = -7;

    /** Through the first-run pages and the intro to the login form (logging out first). */
    static void toForm() throws Exception {
        if (MainCanvas.ui != LoginScreen.instance && SocketClient.getInstance().running) {
            Analytics.getInstance().requestLogout();
        }
        LoginScreen s = LoginScreen.instance;
        waitFor("login screen", () -> MainCanvas.ui == s);
        if (s.screenState == 0) pressUntil(FIRE, "graphics page", () -> s.screenState == 1);
        if (s.screenState == 1) pressUntil(LEFT, "volume page", () -> s.screenState == 2);
        if (s.screenState == 2) pressUntil(RIGHT, "intro", () -> s.screenState == 3);
        if (s.screenState == 4) pressUntil(RIGHT, "form", () -> s.screenState == 3);
        waitFor("form", () -> {
            if (s.scrolling) s.exitRequested = true;
            return s.screenState == 3 && !s.scrolling && s.leftCommand != null && "Menu".equals(s.leftCommand.label);
        });
        MainCanvas.clearDialog();
    }

    /** Fills the form and logs in on the first server. */
    static void login(String user, String password) throws Exception {
        LoginScreen s = LoginScreen.instance;
        s.accountField.setText(user);
        s.passwordField.setText(password);
        pressUntil(FIRE, "server list", () -> s.screenState == 4);
        pressUntil(FIRE, "connecting", () -> s.screenState == 3);
    }

    /** Logged in as user (password user + "pw", registered here if new) at the main menu. */
    static void menu(String user) throws Exception {
        start();
        if (TerrainMidlet.myInfo != null && user.equals(TerrainMidlet.myInfo.userName) && MainCanvas.ui != LoginScreen.instance) {
            MainCanvas.clearDialog();
            MenuScreen.instance.show();
            return;
        }
        toForm();
        // registers the name, or is told that it is taken
        if (!SocketClient.getInstance().running) LoginScreen.startGame();
        Analytics.getInstance().logEvent(user, user + "pw");
        waitFor("registered", () -> String.valueOf(message()).matches(".*(th\u00e0nh c\u00f4ng|\u0111\u00e3 c\u00f3).*"));
        MainCanvas.clearDialog();
        login(user, user + "pw");
        waitFor("main menu", () -> MainCanvas.ui == MenuScreen.instance && MenuScreen.instance != null);
    }
}

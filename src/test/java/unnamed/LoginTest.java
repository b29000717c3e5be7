package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/** Registering and logging in from the login screen, against the stand-in on loopback. */
public class LoginTest {
    static final int FIRE = Harness.FIRE, LEFT = Harness.LEFT;

    @BeforeClass
    public static void game() throws Exception {
        Harness.start();
    }

    @Test
    public void registersThenLogsInOnlyWithTheRightPassword() throws Exception {
        Harness.toForm();
        LoginScreen s = LoginScreen.instance;
        s.accountField.setText("bob1");
        s.passwordField.setText("pass1");
        Harness.press(LEFT);
        Harness.waitFor("login menu", () -> MainCanvas.scrollMenu.visible);
        Harness.press(FIRE);
        Harness.waitFor("retype dialog", () -> MainCanvas.currentDialog == MainCanvas.inputBox);
        MainCanvas.inputBox.textField.setText("pass1");
        Harness.press(FIRE);
        Harness.waitFor("registered", () -> String.valueOf(Harness.message()).contains("th\u00e0nh c\u00f4ng"));
        Harness.press(FIRE);

        Harness.login("bob1", "nope1");
        Harness.waitFor("refused", () -> String.valueOf(Harness.message()).contains("Sai"));
        Harness.press(FIRE);

        Harness.login("bob1", "pass1");
        Harness.waitFor("main menu", () -> MainCanvas.ui == MenuScreen.instance && MenuScreen.instance != null);
        assertEquals("bob1", TerrainMidlet.myInfo.playerName);
        assertTrue(Harness.storage().list().length > 5);
    }

    @Test
    public void logsOutBackToTheLoginForm() throws Exception {
        Harness.menu("carol");
        new LogoutCommand().run();
        Harness.waitFor("login form", () -> MainCanvas.ui == LoginScreen.instance);
        Harness.menu("carol");
    }
}

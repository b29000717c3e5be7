/*
 * Reads command-line flags into a screen size or adaptive base, a window size, a storage folder
 * and display options, builds the game app from them, then opens an LWJGL3 window and ends the
 * process once the window loop returns. The --server value is not given to the app; it is stored
 * as the system property army2.server.
 */
package army2.port;

import army2.port.gdx.Army2GdxApp;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Điểm vào trên máy tính. Tuỳ chọn (README):
 * --size WxH | --adaptive BASE [--landscape], --window WxH, --storage DIR, --server host:port[,...],
 * --snapshot N,M, --textbox-demo, --inline-text, --touchpad, --integer-scale.
 */
public final class DesktopLauncher {
    private DesktopLauncher() {}

    public static void main(String[] args) {
        // Default logical screen of 240x320, used unless --adaptive gives a positive base.
        int[] size = {240, 320};
        int[] window = null;
        int base = 0;
        boolean landscape = false, demo = false, inline = false, pad = false, integer = false;
        String storage = System.getProperty("user.home") + "/.army2", snapshot = null;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            // Flags that take a value read the next argument with ++i, so such a flag given last
            // throws ArrayIndexOutOfBoundsException.
            if (a.equals("--size")) size = pair(args[++i]);
            else if (a.equals("--adaptive")) base = Integer.parseInt(args[++i]);
            else if (a.equals("--landscape")) landscape = true;
            else if (a.equals("--window")) window = pair(args[++i]);
            else if (a.equals("--storage")) storage = args[++i];
            else if (a.equals("--server")) System.setProperty("army2.server", args[++i]);
            else if (a.equals("--snapshot")) snapshot = args[++i];
            else if (a.equals("--textbox-demo")) demo = true;
            else if (a.equals("--inline-text")) inline = true;
            else if (a.equals("--touchpad")) pad = true;
            else if (a.equals("--integer-scale")) integer = true;
            else throw new IllegalArgumentException("tuy chon la: " + a);
        }
        // A positive base overrides --size; a base of 0 or less keeps the fixed size.
        Army2GdxApp app = base > 0 ? new Army2GdxApp(base, storage, landscape) : new Army2GdxApp(size[0], size[1], storage);
        app.setSnapshot(snapshot);
        app.setTextBoxDemo(demo);
        app.setInlineTextInput(inline);
        app.setTouchPad(pad);
        app.setIntegerScale(integer);

        // Without --window, adaptive mode opens 800x480 or 480x800 depending on --landscape, and
        // fixed mode doubles the logical size, so the default 240x320 opens at 480x640.
        if (window == null) window = base > 0 ? (landscape ? new int[] {800, 480} : new int[] {480, 800}) : new int[] {size[0] * 2, size[1] * 2};
        Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setTitle("Army2");
        cfg.setWindowedMode(window[0], window[1]);
        cfg.useVsync(true);
        new Lwjgl3Application(app, cfg);
        // The window is closed (or the game exited): the game's own threads would keep the process.
        System.exit(0);
    }

    /**
     * Splits at the first 'x', so "320x240" gives {320, 240}; with no 'x', indexOf returns -1 and
     * substring throws.
     */
    private static int[] pair(String s) {
        int x = s.indexOf('x');
        return new int[] {Integer.parseInt(s.substring(0, x)), Integer.parseInt(s.substring(x + 1))};
    }
}

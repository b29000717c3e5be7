package selnoVo;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.MonsterData;
import unnamed.PathWalker;
import unnamed.ServerListener;
import unnamed.SocketClient;
import unnamed.Utils;

/**
 * The game's MIDlet: starts the canvas and holds what the whole game reads from it (the logged-in
 * player, the chosen server, the client version, the background music).
 */
public class TerrainMidlet extends MIDlet {
    /** Port of the game server stand-in, used when the setting gives none. */
    private static final int DEFAULT_PORT = 8122;

    public static TerrainMidlet instance;
    /** The logged-in player; built from the server's reply to the login. */
    public static MonsterData myInfo = new MonsterData();
    /** Per character: whether its costume (alternate equipment) set is worn. */
    public static boolean[] isVip = new boolean[10];
    /** Distributor id sent at connect; -1 asks the server for one. */
    public static int providerId = -1;
    /** Client version sent with the login. */
    public static String version = "";
    public static String serverHost;
    public static short serverPort;

    private static Player music;
    private static int musicVolume;

    private MainCanvas canvas;

    public TerrainMidlet() {
        instance = this;
    }

    protected void startApp() {
        // startApp runs again after a pause; the canvas is made only once.
        if (this.canvas == null) {
            String v = getAppProperty("MIDlet-Version");
            if (v != null) {
                version = v;
            }
            SocketClient.getInstance().listener = new ServerListener();
            this.canvas = new MainCanvas();
        }
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    protected void pauseApp() {
        if (music != null) {
            music.stop();
        }
    }

    protected void destroyApp(boolean unconditional) {
        if (music != null) {
            music.close();
            music = null;
        }
    }

    public static void exit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    /**
     * Fills the server list (PathWalker.serverLabels, serverHosts and serverPorts) from the
     * setting army2.server ("host:port", several separated by commas). Unset, it is this machine
     * at the stand-in's port. The first server is chosen until the player picks another.
     */
    public static void loadServerList() {
        String setting = System.getProperty("army2.server");
        if (setting == null || setting.trim().length() == 0) {
            setting = "localhost:" + DEFAULT_PORT;
        }
        Vector entries = new Vector();
        int from = 0;
        while (from <= setting.length()) {
            int comma = setting.indexOf(',', from);
            if (comma < 0) {
                comma = setting.length();
            }
            String entry = setting.substring(from, comma).trim();
            if (entry.length() > 0) {
                entries.addElement(entry);
            }
            from = comma + 1;
        }
        int n = entries.size();
        PathWalker.serverLabels = new String[n];
        PathWalker.serverHosts = new String[n];
        PathWalker.serverPorts = new short[n];
        for (int i = 0; i < n; i++) {
            String entry = (String) entries.elementAt(i);
            int colon = entry.lastIndexOf(':');
            int port = DEFAULT_PORT;
            String host = entry;
            if (colon >= 0) {
                host = entry.substring(0, colon);
                port = Integer.parseInt(entry.substring(colon + 1).trim());
            }
            PathWalker.serverLabels[i] = "M\u00e1y ch\u1ee7 " + (i + 1);
            PathWalker.serverHosts[i] = host;
            PathWalker.serverPorts[i] = (short) port;
        }
        if (n > 0) {
            serverHost = PathWalker.serverHosts[0];
            serverPort = PathWalker.serverPorts[0];
        }
    }

    /** Loads the looping background music once. */
    public static void loadMusic() {
        if (music != null) {
            return;
        }
        try {
            InputStream in = Utils.openResource("/sound/music.wav");
            music = Manager.createPlayer(in, "audio/x-wav");
            music.setLoopCount(-1);
            music.realize();
            music.prefetch();
        } catch (Exception e) {
            e.printStackTrace();
            music = null;
        }
    }

    /** Starts the music unless it is already playing (state 400) or the volume is 0. */
    public static void playMusic() {
        if (music != null && musicVolume > 0 && music.getState() != 400) {
            music.start();
        }
    }

    /** Volume 0..100: 0 stops the music, a positive volume plays it at that level. */
    public static void setMusicVolume(int volume) {
        musicVolume = volume;
        if (volume > 0) {
            loadMusic();
        }
        if (music == null) {
            return;
        }
        VolumeControl control = (VolumeControl) music.getControl("VolumeControl");
        if (control != null) {
            control.setLevel(volume);
        }
        if (volume <= 0) {
            music.stop();
        } else {
            playMusic();
        }
    }

    /**
     * Sends a text message to url ("sms://number") on a background thread, then runs onSent, or
     * onFailed when it could not be handed over. There is no messaging API here, so the message
     * goes to the platform's SMS handler.
     */
    public static void executeAsync(final String text, final String url, final Action onSent, final Action onFailed) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String number = url.startsWith("sms://") ? url.substring(6) : url;
                    String body = URLEncoder.encode(text, "UTF-8").replace("+", "%20");
                    instance.platformRequest("sms:" + number + "?body=" + body);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed.run();
                    return;
                }
                onSent.run();
            }
        }).start();
    }
}

package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Battle sound effects: 0 an explosion, 1 a shot fired. Played at the sound volume (0..100); 0 is
 * silent.
 */
public final class Sound2 {
    private static final String[] FILES = {"/sound/explode.wav", "/sound/shoot.wav"};

    private static Player[] players = new Player[FILES.length];
    private static int volume;

    public static void init() {
        for (int i = 0; i < FILES.length; i++) {
            try {
                InputStream in = Utils.openResource(FILES[i]);
                players[i] = Manager.createPlayer(in, "audio/x-wav");
                players[i].realize();
                players[i].prefetch();
            } catch (Exception e) {
                // A sound that cannot be loaded stays silent.
                e.printStackTrace();
            }
        }
        setVolume(volume);
    }

    public static void play(int id) {
        if (volume <= 0 || players[id] == null) {
            return;
        }
        // Starting again from the beginning cuts a sound that is still playing.
        players[id].stop();
        players[id].setMediaTime(0);
        players[id].start();
    }

    public static void setVolume(int level) {
        volume = level;
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                VolumeControl control = (VolumeControl) players[i].getControl("VolumeControl");
                if (control != null) {
                    control.setLevel(level);
                }
            }
        }
    }
}

/*
 * Runs AndroidLauncher under Robolectric with ShadowAndroidGraphics, building the activity through
 * setup() in each test. The first test checks resource lookup through Res, the log line the
 * launcher writes, the single GLSurfaceView it installs, and that Gdx.app and Gdx.input are set
 * with BACK caught. The second loads the music file as a looping clip through GdxAudio and reads
 * the audio backend's private music list by reflection to see it playing. Each test ends by
 * pausing, stopping and destroying the activity.
 */
package army2.port.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import army2.port.Audio;
import army2.port.Res;
import army2.port.gdx.GdxAudio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** AndroidLauncher started as Android starts it: what its onCreate sets up (create() never runs here). */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    @Test
    @Config(shadows = ShadowAndroidGraphics.class)
    public void onCreateFindsTheResourcesAndSetsUpTheGdxView() throws Exception {
        // Checked before any activity exists, so a failure here points at resource lookup rather
        // than at the launcher.
        try (InputStream in = Res.stream(AndroidLauncher.class, "/icon.png")) {
            assertNotNull("/icon.png through Res", in);
        }
        // setup() drives the activity through create, start and resume.
        ActivityController<AndroidLauncher> c = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher a = c.get();

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("army2")) lines.add(item.msg);
        // The message must match the whole logged line under the tag "army2".
        assertTrue("logcat: " + lines, lines.contains("doc tai nguyen game: OK"));

        ViewGroup content = a.findViewById(android.R.id.content);
        // The content frame must hold exactly one child, and it must be the GL view.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof GLSurfaceView);
        assertSame(a, Gdx.app);
        assertNotNull(Gdx.input);
        // With BACK caught, the key goes to the game's input rather than closing the activity.
        assertTrue(Gdx.input.isCatchKey(Input.Keys.BACK));

        // Tears the activity down so the next test builds a fresh one.
        c.pause().stop().destroy();
    }

    /**
     * The looping music, streamed (PlayerTest), plays at once on Android's MediaPlayer; a SoundPool
     * sound started before it has loaded plays nothing. (javax.* stays outside Robolectric's sandbox,
     * so the clip is loaded here as PlayerImpl loads it.)
     */
    @Test
    @Config(shadows = ShadowAndroidGraphics.class)
    public void streamedMusicPlaysOnTheMediaPlayer() throws Exception {
        ActivityController<AndroidLauncher> c = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // Every data source is reported as 60000 ms long with no preparation delay; this is set
        // before the clip is loaded, since the shadow player needs it at that point.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        byte[] wav;
        try (InputStream in = Res.stream(AndroidLauncher.class, "/sound/music.wav")) {
            wav = in.readAllBytes();
        }
        Audio.Clip clip = new GdxAudio(c.get().getFilesDir().getAbsolutePath()).load(wav, "wav", true);
        // A loop count of -1 asks for endless looping, which the isLooping check relies on.
        clip.setLoopCount(-1);
        clip.start();

        // Reads the backend's private field named "musics"; a backend without that field makes
        // this line throw.
        Field musics = Gdx.audio.getClass().getDeclaredField("musics");
        musics.setAccessible(true);
        List<?> loaded = (List<?>) musics.get(Gdx.audio);
        // Exactly one entry shows the clip became a Music rather than a sound.
        assertEquals(1, loaded.size());
        Music music = (Music) loaded.get(0);
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        c.pause().stop().destroy();
    }
}

/*
 * Replaces Manager.audio with a lambda that records each load's extension and streaming flag, runs
 * the music and effect loaders, and compares the recorded order.
 */
package javax.microedition.media;

import static org.junit.Assert.assertEquals;

import army2.port.Audio;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import selnoVo.TerrainMidlet;
import unnamed.Sound2;

public class PlayerTest {
    /** The looping music is streamed (libGDX Music, ready when started, on Android too); the effects load whole. */
    @Test
    public void loopingMusicIsStreamedAndEffectsLoadWhole() throws Exception {
        List<String> loads = new ArrayList<>();
        Audio platform = Manager.audio;
        Field music = TerrainMidlet.class.getDeclaredField("music");
        music.setAccessible(true);
        Object kept = music.get(null);
        // Returning null means no player is built.
        Manager.audio = (data, ext, streaming) -> {
            loads.add(ext + (streaming ? " streamed" : " whole"));
            return null;
        };
        try {
            // The music field is emptied for the load and restored in finally, as is
            // Manager.audio, so later tests see both unchanged.
            music.set(null, null);
            TerrainMidlet.loadMusic();
            Sound2.init();
            assertEquals(Arrays.asList("wav streamed", "wav whole", "wav whole"), loads);
        } finally {
            music.set(null, kept);
            Manager.audio = platform;
        }
    }
}

/*
 * Starts DesktopLauncher in a second JVM with this test's classpath, a temporary storage folder
 * and the option "--snapshot 3", with the temporary root as working directory and output sent to
 * log.txt there. The test waits for frame3.png to appear, then stops the process and checks the
 * saved frame's size and the colour of one pixel near its corner.
 */
package army2.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The desktop start as the README runs it (needs a display: xvfb-run): a saved frame shows the splash. */
public class DesktopLauncherTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void startsTheGameAndSavesASnapshotOfTheSplash() throws Exception {
        // The path is relative to the child's working directory, set to the same root below.
        File shot = new File(dir.getRoot(), "shots-gdx/frame3.png");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "army2.port.DesktopLauncher",
                "--storage", dir.newFolder("store").getPath(), "--snapshot", "3")
                .directory(dir.getRoot()).redirectErrorStream(true).redirectOutput(new File(dir.getRoot(), "log.txt")).start();
        try {
            // Polling ends when the file appears, the process exits or 60 seconds pass; the
            // half-second pause after lets the file be finished before it is checked and read.
            long end = System.currentTimeMillis() + 60000;
            while (!shot.exists() && p.isAlive() && System.currentTimeMillis() < end) Thread.sleep(200);
            Thread.sleep(500);
            assertTrue("no snapshot; see " + dir.getRoot(), shot.exists());
        } finally {
            // Runs on success and failure alike, so the launcher never outlives the test; the wait
            // for it to end is capped at 10 seconds.
            p.destroy();
            p.waitFor(10, TimeUnit.SECONDS);
        }
        BufferedImage img = ImageIO.read(shot);
        assertEquals(240, img.getWidth());
        assertEquals(320, img.getHeight());
        // Alpha is masked off, so only the RGB value is compared.
        assertEquals(0x77D2FF, img.getRGB(2, 2) & 0xFFFFFF);
    }
}

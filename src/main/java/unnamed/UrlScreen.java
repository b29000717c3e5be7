package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/**
 * Opens a link of the top-up list in the platform's browser; a failing request is only printed.
 */
final class UrlScreen implements Action {
    private final String url;

    UrlScreen(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        MainCanvas.clearDialog();
        try {
            TerrainMidlet.instance.platformRequest(this.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

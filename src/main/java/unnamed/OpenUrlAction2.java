/*
 * Clears the dialog, asks the platform to open the stored URL, then notifies that the MIDlet is
 * destroyed; any exception is printed and swallowed.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

final class OpenUrlAction2 implements Action {
	private final String url;

	OpenUrlAction2(String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		MainCanvas.clearDialog();

		try {
			TerrainMidlet.instance.platformRequest(this.url);
			TerrainMidlet.instance.notifyDestroyed();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

/*
 * Clears MainCanvas's dialog when run; it keeps no state.
 */
package unnamed;

import selnoVo.MainCanvas;

final class RefreshAction2 implements Action {

	@Override
	public final void run() {
		MainCanvas.clearDialog();
	}
}

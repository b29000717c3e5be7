/*
 * When run, closes whatever dialog the main canvas is showing.
 */
package unnamed;

import selnoVo.MainCanvas;

final class CloseScreenAction2 implements Action {

	@Override
	public final void run() {
		MainCanvas.clearDialog();
	}

}

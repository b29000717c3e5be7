/*
 * Makes the shared input dialog the main canvas's current dialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class SetCurrentScreenAction2 implements Action {

	@Override
	public final void run() {
		MainCanvas.currentDialog = MainCanvas.inputDialog;
	}

}

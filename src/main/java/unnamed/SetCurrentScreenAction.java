/*
 * Makes the current screen the active dialog by storing it in currentDialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class SetCurrentScreenAction implements Action {

	@Override
	public final void run() {
		MainCanvas.currentDialog = MainCanvas.currentScreen;
	}
}

/*
 * Sends an exit request through Analytics, then shows the waiting text through showCancel.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ExitToHomeAction implements Action {

	@Override
	public final void run() {
		Analytics.getInstance().requestExit();
		MainCanvas.showCancel(Strings.waitingText());
	}

}

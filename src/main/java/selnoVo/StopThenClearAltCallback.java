package selnoVo;

import unnamed.Action;
import unnamed.MenuScreen;

/** Goi resetScroll cua menu neu ui la menu chinh (fullScreen), roi xoa dialog. */
final class StopThenClearAltCallback implements Action {
	@Override
	public final void run() {
		// Same order as StopThenClearCallback: scroll reset first, dialog cleared last.
		if (MainCanvas.ui.fullScreen)
			MenuScreen.instance.resetScroll();
		MainCanvas.currentDialog = null;
	}
}

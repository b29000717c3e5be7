package selnoVo;

import unnamed.Action;
import unnamed.MenuScreen;

/** Xoa dialog, roi goi resetScroll cua menu neu ui la menu chinh (fullScreen). */
final class ClearThenStopCallback implements Action {
	@Override
	public final void run() {
		// The dialog is cleared before the scroll reset, the reverse of StopThenClearCallback.
		MainCanvas.currentDialog = null;
		if (MainCanvas.ui.fullScreen)
			MenuScreen.instance.resetScroll();
	}
}

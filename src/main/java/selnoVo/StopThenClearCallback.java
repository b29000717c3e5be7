package selnoVo;

import unnamed.Action;
import unnamed.MenuScreen;

/** Goi resetScroll cua menu neu ui la menu chinh (fullScreen), roi xoa dialog. */
final class StopThenClearCallback implements Action {
	@Override
	public final void run() {
		// The scroll reset runs while the dialog is still set; the dialog is cleared last.
		if (MainCanvas.ui.fullScreen)
			MenuScreen.instance.resetScroll();
		MainCanvas.currentDialog = null;
	}
}

package selnoVo;

import unnamed.Action;
import unnamed.BaseScreen2;
import unnamed.MenuScreen;

/** Goi resetScroll cua menu neu man hinh dang active, roi xoa dialog. */
final class StopThenClearCallback implements Action {
	@Override
	public final void run() {
		// The scroll reset runs while the dialog is still set; the dialog is cleared last.
		if (((BaseScreen2) MainCanvas.ui).active)
			MenuScreen.instance.resetScroll();
		MainCanvas.currentDialog = null;
	}
}

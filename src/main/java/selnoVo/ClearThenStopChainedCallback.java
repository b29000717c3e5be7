package selnoVo;

import unnamed.Action;
import unnamed.BaseScreen2;
import unnamed.MenuScreen;

/** Xoa dialog, goi resetScroll cua menu neu man hinh dang active, roi chay action tiep theo. */
final class ClearThenStopChainedCallback implements Action {
	private final Action next;

	ClearThenStopChainedCallback(final Action next) {
		this.next = next;
	}

	@Override
	public final void run() {
		MainCanvas.currentDialog = null;
		if (((BaseScreen2) MainCanvas.ui).active)
			MenuScreen.instance.resetScroll();
		// Runs after the dialog is cleared, so a dialog opened by next is not wiped.
		next.run();
	}
}

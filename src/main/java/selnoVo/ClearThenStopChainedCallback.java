package selnoVo;

import unnamed.Action;
import unnamed.MenuScreen;

/** Xoa dialog, goi resetScroll cua menu neu ui la menu chinh (fullScreen), roi chay action tiep theo. */
final class ClearThenStopChainedCallback implements Action {
	private final Action next;

	ClearThenStopChainedCallback(final Action next) {
		this.next = next;
	}

	@Override
	public final void run() {
		MainCanvas.currentDialog = null;
		if (MainCanvas.ui.fullScreen)
			MenuScreen.instance.resetScroll();
		// Runs after the dialog is cleared, so a dialog opened by next is not wiped.
		next.run();
	}
}

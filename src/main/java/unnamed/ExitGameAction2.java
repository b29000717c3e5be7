/*
 * Close key of the upgrade menu. It ignores its owner and clears MainCanvas's current dialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ExitGameAction2 implements Action {

	ExitGameAction2(UpgradeMenu owner) {
	}

	@Override
	public final void run() {
		MainCanvas.clearDialog();
	}

}

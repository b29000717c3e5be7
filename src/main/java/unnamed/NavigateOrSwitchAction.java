/*
 * If the input dialog is already editing the account field, gives it a title with submit and close
 * actions and makes it current. Otherwise, fills the account field with the stored user name.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

final class NavigateOrSwitchAction implements Action {

	NavigateOrSwitchAction(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		if (MainCanvas.inputDialog.inputField
				.equals(screen.accountField)) {
			MainCanvas.inputDialog.setOptions(Strings.inputTitle(), new SubmitTextAction(
					screen), new CloseDialogAction(), 3);
			MainCanvas.currentDialog = MainCanvas.inputDialog;
		} else {
			screen.accountField.setText(TerrainMidlet.myInfo.userName);
		}
	}

	private LoginScreen screen;
}

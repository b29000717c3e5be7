/*
 * Checks dialog input against an expected text held in a shared array: index 1 is the expected
 * text, index 2 receives the input, and index 0 goes to submitConfirmed with index 1 on a match.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ConfirmAction4 implements Action {
	private final String[] args;

	ConfirmAction4(String[] args) {
		this.args = args;
	}

	@Override
	public final void run() {
		// Empty input only shows a message that resets the current screen, and args stays as it
		// was.
		if (MainCanvas.inputDialog.textField.getText().equals("")) // - Nessun testo inserito
			MainCanvas.showMessageWithAction(Strings.emptyInputMessage(),
					new SetCurrentScreenAction2());
		else { // - Testo inserito
			this.args[2] = MainCanvas.inputDialog.textField
					.getText();
			if (this.args[2].equals(this.args[1])) 
			{ // - Il testo coincide
				Analytics.getInstance().submitConfirmed(this.args[0], this.args[1]);
				MainCanvas.clearDialog(); // - Chiude il dialog
				MainCanvas
						.showMessage(Strings.successMessage());
			} else
				// - Il testo non coincide
				MainCanvas.showMessage(Strings.mismatchMessage()); 
		}
	}
}

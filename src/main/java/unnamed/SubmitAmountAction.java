/*
 * Submits the input dialog's text as an integer amount with code 0, then closes the dialog. Null
 * or empty text leaves the dialog open.
 */
package unnamed;

import selnoVo.MainCanvas;

final class SubmitAmountAction implements Action {

	@Override
	public final void run() {

		if (MainCanvas.inputDialog.inputField.getText() != null
				&& !"".equals(MainCanvas.inputDialog.inputField.getText())) {
			// Non-numeric text makes parseInt throw NumberFormatException before the dialog is
			// closed.
			Analytics.getInstance().submitAmount((byte) 0,
					Integer.parseInt(MainCanvas.inputDialog.inputField
							.getText()));
			MainCanvas.clearDialog();
		}
	}

}

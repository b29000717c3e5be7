/*
 * Submits the dialog's text as the player name after a length check.
 */
package unnamed;

final class SubmitNameCommand implements Action {

    SubmitNameCommand(){
    }

    @Override
    public final void run() {
        // Names shorter than 4 characters are refused; for example, abc is refused and abcd is
        // sent.
        if(selnoVo.MainCanvas.dialogMenu.textField.getText().length() < 4)
        {
            selnoVo.MainCanvas.showMessage(Strings.nameTooShortMessage());
            return;
        }
        selnoVo.MainCanvas.showCancel(Strings.sendingNameMessage());
        Analytics.getInstance().submitName(selnoVo.MainCanvas.dialogMenu.textField.getText());
    }
}

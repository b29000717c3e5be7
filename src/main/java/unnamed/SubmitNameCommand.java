package unnamed;

final class SubmitNameCommand implements Action {

    SubmitNameCommand(){
    }

    @Override
    public final void execute() {
        // Names shorter than 4 characters are rejected here and never sent.
        if(selnoVo.ScreenManager.dialogMenu.textField.getText().length() < 4)
        {
            selnoVo.ScreenManager.showMessage(Strings.nameTooShortMessage());
            return;
        }
        selnoVo.ScreenManager.showCancel(Strings.sendingNameMessage());
        Analytics.getInstance().submitName(selnoVo.ScreenManager.dialogMenu.textField.getText());
    }
}

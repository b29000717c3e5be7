package unnamed;

final class LoginAction implements Action
{
    private final LoginScreen screen;
    
    LoginAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        // The account is lowercased and trimmed; the password is used exactly as typed.
        final String account = this.screen.accountField.getText().toLowerCase().trim();
        final String password = this.screen.passwordField.getText();
        if (account.equals("")) {
            selnoVo.MainCanvas.showMessage(Strings.getNoName());
            return;
        }
        if (password.equals("")) {
            selnoVo.MainCanvas.dialog.show(Strings.getNoPassword(), null, new Command2("OK", new StartGameCommand(this.screen)), null);
            selnoVo.MainCanvas.currentDialog = selnoVo.MainCanvas.dialog;
            return;
        }
        // With no server list, ModInstaller runs on its own thread and the login step stops here.
        if (PathWalker.serverLabels == null || PathWalker.serverLabels.length == 0) {
            new Thread(new ModInstaller(this.screen)).start();
            this.screen.selectedServer = 0;
            return;
        }
        this.screen.screenState = 4;
        // Restores the choice stored in the "mcntn_data" record. A negative read, or a choice past
        // the end of a shorter list, is treated as choice 0.
        this.screen.selectedServer = Utils.readRecordFirstByte("mcntn_data");
        if (this.screen.selectedServer < 0 || this.screen.selectedServer >= PathWalker.serverLabels.length) {
            this.screen.selectedServer = 0;
        }
        this.screen.leftCommand = new Command2(Strings.getNext(), new EnterPhaseCopyAction(this.screen));
        this.screen.rightCommand = new Command2(Strings.getBack(), new BattleCanvasAction());
        this.screen.centerCommand = new Command2(Strings.getStart(), new ConnectServerCommand(this.screen));
    }
}

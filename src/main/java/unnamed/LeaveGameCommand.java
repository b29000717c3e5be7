package unnamed;

final class LeaveGameCommand implements Action {

    LeaveGameCommand(){
    }
    @Override
    public final void execute() {
        // Sends the leave request with true and -1, then shows the sent message.
        Analytics.getInstance().requestLeave(true, -1);
        selnoVo.ScreenManager.showMessage(Strings.requestSentMessage());
    }
}

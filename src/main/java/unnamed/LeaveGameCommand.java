/*
 * Sends a leave request with arguments true and -1, then shows the request-sent message.
 */
package unnamed;

final class LeaveGameCommand implements Action {

    LeaveGameCommand(){
    }
    @Override
    public final void run() {
        Analytics.getInstance().requestLeave(true, -1);
        selnoVo.MainCanvas.showMessage(Strings.requestSentMessage());
    }
}

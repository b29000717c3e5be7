package unnamed;

import selnoVo.MainCanvas;

/**
 * "Invite" row of the waiting room's menu: asks the server for the players who can be invited;
 * they arrive as ItemListScreen5's invite list, whose left command invites the chosen one.
 */
final class InviteListAction implements Action {
    @Override
    public final void run() {
        Analytics.getInstance().requestInviteList();
        MainCanvas.showCancel(Strings.waitMessage());
    }
}

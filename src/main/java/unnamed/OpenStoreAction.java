/*
 * Shows the store message and logs an event carrying the durability of the item selected on the
 * owner's screen.
 */
package unnamed;

import selnoVo.MainCanvas;

final class OpenStoreAction implements Action {
    private ShowRankCommand owner;
    OpenStoreAction(ShowRankCommand owner) { this.owner = owner; }
    @Override
    public final void run() {
        MainCanvas.showMessage(Strings.storeMessage());
        Analytics.getInstance().logEvent((byte) 0, null, owner.screen.getSelected().durability, (byte) 1);
    }
}

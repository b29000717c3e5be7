/*
 * Shows the waiting text, then sends an item request carrying the durability of the entry selected
 * on the owner's screen.
 */
package unnamed;

import selnoVo.MainCanvas;

final class HomeScreenAction implements Action {

	HomeScreenAction(ShowScoreCommand owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		MainCanvas.showMessage(Strings.waitingText());
		Analytics.getInstance().requestItem((byte) 0, null,
				owner.screen.getSelected().durability, (byte) 0);
	}

	private ShowScoreCommand owner;
}

/*
 * Runs the confirm step for a list selection. It does nothing when the owner screen's
 * selectedIndex is outside its items or the chosen record is the player's own. Otherwise it
 * reports the record id to Analytics and shows a cancellable loading message.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

final class ConfirmSelectionAction implements Action {

	private ShowMenuAction2 owner;

	ConfirmSelectionAction(ShowMenuAction2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Guards both an empty list and a stale index, so elementAt below cannot throw.
		if (this.owner.screen.selectedIndex < 0 || this.owner.screen.selectedIndex >= this.owner.screen.items.size()) {
			return;
		}
		DataRecord record = (DataRecord)this.owner.screen.items.elementAt(this.owner.screen.selectedIndex);
		// Picking one's own record is ignored, with no message.
		if (record.id == TerrainMidlet.myInfo.playerId) {
			return;
		}
		Analytics.getInstance().selectItem(record.id);
		MainCanvas.showCancel(new StringBuffer().append(Strings.getLoadingText()).append("...").toString());
	}
}

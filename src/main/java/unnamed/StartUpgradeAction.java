/*
 * Yes key of the confirmation prompt. It checks the xu balance against the level's cost, then
 * packs the chosen materials and the optional special item into an upgrade request and puts the
 * menu into its waiting state.
 */
package unnamed;

import selnoVo.TerrainMidlet;

final class StartUpgradeAction implements Action {

	private final UpgradeMenu owner;

	StartUpgradeAction(UpgradeMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Without an item or materials nothing is sent, and the prompt stays open.
		if (owner.selectedItem == null || UpgradeMenu.sumMaterialsOf(owner) <= 0) {
			return;
		}
		int cost = UpgradeMenu.getUpgradeCost(owner);
		if (cost > 0 && TerrainMidlet.myInfo.xu < cost) {
			UpgradeMenu.setConfirming(owner, false);
			UpgradeMenu.getConfirmPanel(owner).hide();
			UpgradeMenu.getResultPanel(owner).show("Kh\u00f4ng \u0111\u1ee7 xu!");
			UpgradeMenu.setShowingResult(owner, true);
			owner.buildButtons();
			return;
		}
		else {
			UpgradeMenu.getConfirmPanel(owner).hide();
			UpgradeMenu.setConfirming(owner, false);
			// This is the number of material entries (kinds), not pieces, so it uses the same
			// isMaterial filter as the loop below. For example, 105 x3, 107 x2 and special 118
			// give ids [105,107] and counts [3,2].
			int sum = UpgradeMenu.countMaterialSlots(owner);
			int[] ids = new int[sum];
			int[] counts = new int[sum];
			int index = 0;
			for (int i = 0; i < owner.chosenEntries.size(); i++) {
				ChosenEntry entry = (ChosenEntry) owner.chosenEntries.elementAt(i);
				if (UpgradeMenu.isMaterial(owner, entry.item)) {
					ids[index] = entry.item.durability;
					counts[index] = entry.count;
					index++;
				}
			}
			Gear sel = UpgradeMenu.getSelectedItem(owner);
			// The special add-on id, or -1 when none is chosen.
			short specId = sel != null ? sel.durability : (short) -1;
			Analytics.getInstance().sendUpgrade(owner.selectedItem.score, ids, counts, specId);
			// This sets upgradePending and clears the soft keys until onUpgradeResult arrives.
			owner.refreshVisibleItems();
			return;
		}
	}

}

/*
 * Reports flagged (stacked) inventory items and clears their flags. pageIndex is borrowed as a
 * counter that sizes parallel id/value arrays. If any flagged item has iconMode set, one batch is
 * sent; otherwise a single-item call is made once per flagged item.
 */
package unnamed;

final class SyncInventoryAction implements Action {

	private InventoryScreen target;

	SyncInventoryAction(InventoryScreen target) {
		this.target = target;
	}

	@Override
	public final void run() {
		if (target.items.size() == 0) {
			return;
		}
		target.needsRefresh = false;
		for (int i = 0; i < target.items.size(); i++) {
			Gear item = (Gear) target.items.elementAt(i);
			if (item.stacked) {
				// The count relies on pageIndex being zero on entry; the reset at the end keeps
				// that true for the next run.
				target.pageIndex++;
			}
		}
		// The count is cast to byte when sent, so it is carried unchanged only up to 127.
		int[] ids = new int[target.pageIndex];
		int[] values = new int[target.pageIndex];
		int index = 0;
		for (int i = 0; i < target.items.size(); i++) {
			Gear item = (Gear) target.items.elementAt(i);
			if (item.stacked) {
				// iconMode items report durability as their id, and other items report score.
				if (item.iconMode) {
					target.needsRefresh = true;
					ids[index] = item.durability;
				}
				else {
					ids[index] = item.score;
				}
				values[index] = item.badgeCount;
				index++;
				// The flag is cleared, so a second run reports nothing until items are flagged
				// again.
				item.stacked = false;
			}
		}
		if (target.needsRefresh) {
			Analytics.getInstance().sendItems((byte) 0, (byte) target.pageIndex, ids, values);
		}
		else {
			for (int i = 0; i < target.pageIndex; i++) {
				Analytics.getInstance().sendItem((byte) 1, ids, (short) (-1), (byte) (-1));
			}
		}
		target.pageIndex = 0;
	}
}

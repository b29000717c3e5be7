/*
 * Handles a pick on the slot under the cursor. An empty slot (-1) shows a notice, and a first pick
 * or a special item only switches choosing mode on. A later pick stores the popup item's kind in
 * the slot, provided the item is owned or flagged and is under its limit.
 */
package unnamed;

import selnoVo.MainCanvas;

final class SelectItemAction2 implements Action {

	SelectItemAction2(Images owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		if (owner.slotTypes[Images.getCursorSlot(owner)] == -1) {
			MainCanvas.showMessage(Strings.emptySlotText());
			return;
		}

		ShopScreen3.markSelected(owner.slotTypes);
		ItemSprites item = ShopScreen3
				.getItem(Images.popup.selectedIndex);

		if (!Images.isChoosing(owner) || item.isSpecial) {
			Images.setChoosing(owner, true);
			return;
		}

		if (item.owned <= 0 && !item.isFlagged) {
			MainCanvas.showMessage(Strings.itemUnavailableText());
			return;
		}

		// spriteFrame works as the cap: with a cap of 3, a selectedCount of 2 is stored and 3
		// shows the limit message.
		if (item.selectedCount < item.spriteFrame) {
			owner.slotTypes[Images.getCursorSlot(owner)] = item.kind;
			Images.setChoosing(owner, false);
		} else {
			MainCanvas.showMessage(Strings.itemLimitPrefix()
					+ item.spriteFrame + Strings.itemLimitSuffix());
		}
	}

	private Images owner;

}

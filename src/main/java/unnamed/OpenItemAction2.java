/*
 * Opens the selected gear. Gear not in icon mode goes to the shared item selector dialog. Gear in
 * icon mode is accepted only if its expiry text starts with the expiry prefix; then a success
 * message shows and its durability, narrowed to a byte, goes to sendItemRequest. Otherwise the
 * expiry text is shown.
 */
package unnamed;

import selnoVo.MainCanvas;

final class OpenItemAction2 implements Action {
	private ItemMenuAction target;

	OpenItemAction2(ItemMenuAction action) {
		this.target = action;
	}

	@Override
	public final void run() {
		Gear selectedItemItem = this.target.screen.getSelectedItem();
		if (!selectedItemItem.iconMode) {
			EquipScreen.itemSelector.setItem(selectedItemItem);
			MainCanvas.currentDialog = EquipScreen.itemSelector;
		} else {
			if (selectedItemItem.expiryText.startsWith(Strings
					.expiryPrefix())) {
				MainCanvas.showMessage(Strings.successMessage());
	 			Analytics.getInstance().sendItemRequest((byte) selectedItemItem.durability,
						(byte) 1, (byte) -1);
			} else {
				MainCanvas.showMessage(selectedItemItem.expiryText);
				return;
			}
		}
	}
}

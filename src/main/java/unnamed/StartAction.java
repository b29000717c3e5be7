/*
 * With no equipment it shows a message and stops. Otherwise it marks the menu builder's screen as
 * transitioning and enters the inventory screen with the menu screen.
 */
package unnamed;

import selnoVo.MainCanvas;

final class StartAction implements Action {
	private MenuBuilderAction target;

	StartAction(MenuBuilderAction action) {
		this.target = action;
	}

	@Override
	public final void run() {
		if (EquipScreen.allEquips.size() == 0) {
			MainCanvas.showMessage(Strings.emptyEquipListMessage());
			return;
		}
		this.target.screen.transitioning = true;
		InventoryScreen.instance.onEnter(MenuScreen.instance);
	}
}

/*
 * Action that opens the upgrade dialog for the inventory's selected Gear; nothing happens when
 * nothing is selected or that Gear has iconMode set.
 */
package unnamed;

import selnoVo.MainCanvas;

public final class SessionSync implements Action 
{
    private InventoryScreen owner;

    public SessionSync(InventoryScreen inv) {
        owner = inv;
    }

	@Override
	public final void run() {
        Gear sel = owner.getSelectedItem();
        
        if (sel == null || sel.iconMode) {
			return;
		}

		UpgradeMenu.INSTANCE.openFor(sel);
		MainCanvas.currentDialog = UpgradeMenu.INSTANCE;
	}
}

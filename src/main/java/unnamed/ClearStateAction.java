/*
 * Closes the canvas dialog and returns the owning inventory screen's selection to its first row.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ClearStateAction implements Action {

    private InventoryScreen owner;

    ClearStateAction(InventoryScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MainCanvas.clearDialog();
        this.owner.selectedIndex = 0;
    }
}

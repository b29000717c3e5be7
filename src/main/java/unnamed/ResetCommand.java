/*
 * Closes the dialog first, then clears the inventory screen's selection.
 */
package unnamed;

final class ResetCommand implements Action {

    ResetCommand(InventoryScreen a0){
        context = a0;
    }
    @Override
    public final void run() {
        selnoVo.MainCanvas.clearDialog();
        context.clearSelection();
    }

    private InventoryScreen context;
}

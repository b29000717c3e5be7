package unnamed;

import selnoVo.MainCanvas;

/**
 * "Yes" to the server's question after marked materials were sent together (sendItems type 0):
 * confirms that batch, as CancelAndCloseAction confirms the single items (type 1).
 */
final class PromptCallback implements Action {
    private final InventoryScreen target;

    PromptCallback(InventoryScreen target) {
        this.target = target;
    }

    @Override
    public final void run() {
        Analytics.getInstance().sendChoice((byte) 0, (byte) -1, null, null);
        this.target.clearSelection();
        MainCanvas.clearDialog();
    }
}

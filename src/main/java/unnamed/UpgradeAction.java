/*
 * Soft-key action that gives the selected set's LevelInfo to the shared UpgradeScreen and shows it
 * as the current dialog; it does nothing without a valid selection.
 */
package unnamed;

import selnoVo.MainCanvas;

final class UpgradeAction implements Action {
    private CollectionScreen parent;

    public UpgradeAction(CollectionScreen parent) {
        this.parent = parent;
    }

    public void run() {
        if (parent.getCardInfo() == null || parent.getSelected() >= parent.getCardInfo().length)
            return;
        
        LevelInfo lvl = parent.getCardInfo()[parent.getSelected()];
        UpgradeScreen scrn = UpgradeScreen.INSTANCE;
        scrn.setItem(lvl);
        MainCanvas.currentDialog = scrn;
    }
}

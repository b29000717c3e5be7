/*
 * Soft-key action that opens CardDetail for the collection's selected set, doing nothing unless
 * both the card and save-data arrays exist and the selection lies within both.
 */
package unnamed;

import selnoVo.MainCanvas;

final class DetailAction implements Action {
    private CollectionScreen parent;

    public DetailAction(CollectionScreen parent) {
        this.parent = parent;
    }

    public void run() {
        if (parent.getCardInfo() != null && parent.getSelected() < parent.getCardInfo().length && parent.getSaveData() != null && parent.getSelected() < parent.getSaveData().length) {
            CardDetail detail = new CardDetail();
            detail.setItem(parent.getSaveData()[parent.getSelected()]);
            MainCanvas.currentDialog = detail;
        }
    }
}

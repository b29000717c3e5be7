/*
 * Shows the notice text from Strings.noticeMessage as a message through MainCanvas.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ShowMenuAction implements Action {
    @Override
    public final void run() {
        MainCanvas.showMessage(Strings.noticeMessage());
    }
}

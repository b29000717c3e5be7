/*
 * A command action whose run shows the notice text through MainCanvas.showMessage.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ShowNoticeAction implements Action {

    /**
     * Shows the notice message.
     */
    @Override
    public final void run() {
        MainCanvas.showMessage(Strings.noticeText());
    }
}

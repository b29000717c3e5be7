/*
 * Sends a refresh through Analytics, then shows the wait message through MainCanvas.showCancel.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ResumeAction implements Action {
    @Override
    public final void run() {
        Analytics.getInstance().sendRefresh();
        MainCanvas.showCancel(Strings.waitMessage());
    }
}

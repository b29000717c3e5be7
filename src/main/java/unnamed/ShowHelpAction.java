/*
 * A command action whose run shows the help text through MainCanvas.showMessage.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ShowHelpAction implements Action {

    /**
     * Shows the help message.
     */
    @Override
    public final void run() {
        MainCanvas.showMessage(Strings.helpText());
    }
}

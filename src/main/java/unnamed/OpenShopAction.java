/*
 * Shows the shop prompt together with a SetFlagCommand.
 */
package unnamed;

import selnoVo.MainCanvas;

final class OpenShopAction implements Action {
    @Override
    public final void run() {
        MainCanvas.showMessageWithAction(Strings.shopPrompt(), new SetFlagCommand());
    }
}

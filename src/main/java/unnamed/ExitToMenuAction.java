/*
 * Sends an exit request through Analytics and shows a cancellable waiting message.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ExitToMenuAction
  implements Action
{
  @Override
  public final void run() {
    Analytics.getInstance().requestExit();
      MainCanvas.showCancel(Strings.waitingText());
  }
}

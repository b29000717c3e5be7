/*
 * Sends the input dialog's current text through Analytics, then shows the sent message.
 */
package unnamed;

import selnoVo.MainCanvas;

final class SaveAction
  implements Action
{
  @Override
  public final void run() {
    Analytics.getInstance().sendText(MainCanvas.inputDialog.textField.getText());
    MainCanvas.showMessage(Strings.sentText());
  }
}

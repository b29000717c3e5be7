/*
 * Opens the input dialog with the prompt, using SendMessageAction and ResetAction2 as its two
 * actions, then makes it the current dialog.
 */
package unnamed;

import selnoVo.MainCanvas;

final class NewGameAction2 implements Action
{
  NewGameAction2()
  {
  }

  @Override
  public final void run() {
    MainCanvas.inputDialog.open(Strings.dialogPrompt(), new SendMessageAction(), new ResetAction2(), 0);
    MainCanvas.currentDialog = MainCanvas.inputDialog;
  }
}

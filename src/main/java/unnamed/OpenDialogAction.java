package unnamed;

import selnoVo.MainCanvas;

/**
 * Opens the name prompt and makes the input dialog the current dialog.
 */
final class OpenDialogAction implements Action {
   @Override
   public final void run() {
      MainCanvas.inputDialog.show(Strings.namePrompt(), new SubmitNameCommand(), new CloseDialogAction(), 3);
      MainCanvas.currentDialog = MainCanvas.inputDialog;
   }
}

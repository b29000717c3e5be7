/*
 * Rejects an empty entry with an error message that leads to ShowMainScreenCommand. Otherwise it
 * stores the text in fields[1] and reuses the input dialog for the labels[2] prompt, handing the
 * same fields array to ConfirmAction4.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ValidateNameAction implements Action {
   final SelectDataAction owner;
   private final String[] fields;
   private final String[] labels;

   ValidateNameAction(SelectDataAction owner, String[] fields, String[] labels) {
      this.owner = owner;
      this.fields = fields;
      this.labels = labels;
   }

   @Override
   public final void run() {
      if (MainCanvas.inputDialog.inputField.getText().equals("")) {
         MainCanvas.showMessageWithAction(Strings.emptyNameError(), new ShowMainScreenCommand());
      } else {
         this.fields[1] = MainCanvas.inputDialog.inputField.getText();
         MainCanvas.inputDialog.show(this.labels[2], new ConfirmAction4(this.fields), new ClosePanelAction(MenuScreen.instance), 2);
      }
   }
}

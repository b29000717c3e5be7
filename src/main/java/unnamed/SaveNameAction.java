/*
 * Saves the text typed into the input dialog for the record selected on a screen that is reached
 * through two owner links.
 */
package unnamed;

import selnoVo.MainCanvas;

final class SaveNameAction implements Action {
   private OpenLevelAction owner;

   SaveNameAction(OpenLevelAction owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      DataRecord record = (DataRecord)this.owner.owner.screen.items.elementAt(this.owner.owner.screen.selectedIndex);
      String text = MainCanvas.inputDialog.textField.getText();
      // Only non-empty text is sent with the record id; it then enables the record, shows a saved
      // message and sets the shake timer to 100.
      if(text.length() != 0) {
         Analytics analytics = Analytics.getInstance();
         analytics.sendText(record.id, text);
         record.enabled = true;
         MainCanvas.showMessage(Strings.savedMessage());
         MainCanvas.shakeTimer = 100;
      }
   }
}

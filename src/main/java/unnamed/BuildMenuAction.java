/*
 * Builds the command list for the owner's scroll-list menu and shows it. In mode 2 it lists the
 * item commands before softKeyLeft. Any other mode lists backCommand, then selectCommand.
 */
package unnamed;

import selnoVo.MainCanvas;

import java.util.Vector;

final class BuildMenuAction implements Action {
   private ItemListScreen5 owner;

   BuildMenuAction(ItemListScreen5 owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Vector items = new Vector();
      Command2 secondary;
      if (this.owner.mode == 2) {
         // Both item commands need a selection inside the list's bounds. With no selection, mode 2
         // offers only softKeyLeft.
         if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
            // exitCommand is offered only when the list was opened from the Images instance.
            if (this.owner.parentScreen == Images.instance) {
               items.addElement(this.owner.exitCommand);
            }

            items.addElement(this.owner.softKeyRight);
         }

         secondary = this.owner.softKeyLeft;
      } else {
         items.addElement(this.owner.backCommand);
         secondary = this.owner.selectCommand;
      }

      items.addElement(secondary);
      MainCanvas.scrollList.show(items, 0);
   }
}

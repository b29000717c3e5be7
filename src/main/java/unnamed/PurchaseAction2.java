/*
 * Sends a confirm from an Images screen, but only while its countdown is zero. If the player's own
 * entry is inactive the request is an unlock: it sets the countdown to 30 and sends the slot types
 * first. In both cases a waiting message is shown with showCancel.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

final class PurchaseAction2 implements Action {
   private Images screen;

   PurchaseAction2(Images screen) {
      this.screen = screen;
   }

   @Override
   public final void run() {
      if(this.screen.countdown == 0) {
         boolean unlocking = !((MonsterData)this.screen.players.elementAt(Images.getMyIndex(this.screen))).isActive;
         if(unlocking) {
            // Unlocking needs xu of at least the prize value; otherwise a message is
            // shown and nothing is sent.
            if(TerrainMidlet.myInfo.xu < Images.getPrizeValue(this.screen)) {
               MainCanvas.showMessage(Strings.requirementMessage());
               return;
            }

            this.screen.countdown = 30;
         }

         MainCanvas.showCancel(Strings.waitingMessage());
         if(unlocking) {
            Analytics.getInstance().sendSelection(this.screen.slotTypes);
         }

         // The boolean tells analytics whether this was an unlock.
         Analytics.getInstance().sendConfirm(unlocking);
      }

   }
}

/*
 * Claims the gift under the cursor of a level select screen once its blink countdown is zero, and
 * advances the slot index whether or not a gift was claimed.
 */
package unnamed;


final class ClaimGiftAction implements Action {
   private LevelSelectScreen rewardState;

   ClaimGiftAction(LevelSelectScreen rewardState) {
      this.rewardState = rewardState;
   }

   @Override
   public final void run() {
      this.rewardState.blinking = true;
      if(this.rewardState.blinkTicks == 0) {
         // -1 marks a claimed slot, so running again on it sends no second claim.
         if(this.rewardState.slotValues[this.rewardState.cursor] != -1) {
            this.rewardState.slotValues[this.rewardState.cursor] = -1;
            this.rewardState.slots[this.rewardState.cursor] = new ShakingIcon();
            this.rewardState.slots[this.rewardState.cursor].active = true;
            Analytics analytics = Analytics.getInstance();
            analytics.sendGiftClaim((byte)this.rewardState.cursor);
         }

         ++this.rewardState.slotIndex;
      }
   }
}

package unnamed;

final class CopyStateAction implements Action {
   private Session source;

   CopyStateAction(Session source) {
      this.source = source;
   }

   @Override
   public final void run() {
      // Puts the wheel of that session back on the coin cost.
      this.source.settings.currentReward = this.source.settings.moneyReward;
   }
}

/*
 * Logs the target's pending levels, then makes the current allocation the new starting point. The
 * pool becomes the restore snapshot, and the added points stay in assignedLevels.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

final class ResetLevelsAction implements Action {
   private PointAllocator target;

   ResetLevelsAction(PointAllocator target) {
      this.target = target;
   }

   @Override
   public final void run() {
      Analytics.getInstance().logLevels(PointAllocator.getPendingLevels(this.target));
      PointAllocator.setSavedPoints(this.target, TerrainMidlet.myInfo.itemId);

      int i;
      for(i = 0; i < 5; ++i) {
         this.target.canLower[i] = 0;
      }

      if (TerrainMidlet.myInfo.itemId > 0) {
         for(i = 0; i < 5; ++i) {
            this.target.canRaise[i] = 1;
         }
      }

      // With pending zeroed, a later restorePoints takes none of them back.
      for(i = 0; i < 5; ++i) {
         PointAllocator.getPendingLevels(this.target)[i] = 0;
         this.target.canLower[i] = 0;
      }

      MainCanvas.clearDialog();
   }
}

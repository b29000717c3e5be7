/*
 * Action that calls Images.hideHelp for the owning Images screen.
 */
package unnamed;

final class ToggleAction implements Action {
   private Images owner;

   ToggleAction(Images owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Images.hideHelp(this.owner);
   }
}

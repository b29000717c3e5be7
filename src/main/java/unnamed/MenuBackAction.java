/*
 * Action that passes each run to the owning MenuScreen's onBack handler.
 */
package unnamed;

final class MenuBackAction implements Action {
   private MenuScreen owner;

   MenuBackAction(MenuScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.onBack();
   }
}

/*
 * Action that forwards each run to the owning panel's activateItem.
 */
package unnamed;

final class ItemActivateAction implements Action {
   private ItemListPanel owner;

   ItemActivateAction(ItemListPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.activateItem();
   }
}

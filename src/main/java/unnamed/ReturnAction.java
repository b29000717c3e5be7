/*
 * Just delegates to confirmSelection on the owning list screen.
 */
package unnamed;

final class ReturnAction implements Action {
    private ItemListScreen6 owner;
    ReturnAction(ItemListScreen6 owner) { this.owner = owner; }
    @Override
    public final void run() { owner.confirmSelection(); }
}

/*
 * Soft-key action for the picker's "+" key. run raises the pending quantity within the stack cap
 * and the total cap.
 */
package unnamed;

final class IncreaseAction implements Action {

    private final ItemPickerScreen owner;

    private IncreaseAction(ItemPickerScreen owner) {
        this.owner = owner;
    }

    IncreaseAction(ItemPickerScreen owner, byte marker) {
        this(owner);
    }

    @Override
    public final void run() {
        this.owner.increaseQuantity();
    }
}

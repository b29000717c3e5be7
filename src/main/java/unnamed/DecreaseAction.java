/*
 * Soft-key action for the picker's "-" key. run lowers the pending quantity by one and never goes
 * below zero.
 */
package unnamed;

final class DecreaseAction implements Action {

    private final ItemPickerScreen owner;

    private DecreaseAction(ItemPickerScreen owner) {
        this.owner = owner;
    }

    DecreaseAction(ItemPickerScreen owner, byte marker) {
        this(owner);
    }

    @Override
    public final void run() {
        this.owner.decreaseQuantity();
    }
}

/*
 * Soft-key action for the picker's OK key. run calls confirmQuantity, which stores the pending
 * quantity and leaves quantity mode.
 */
package unnamed;

final class ConfirmAction2 implements Action {

    private final ItemPickerScreen owner;

    private ConfirmAction2(ItemPickerScreen owner) {
        this.owner = owner;
    }

    ConfirmAction2(ItemPickerScreen owner, byte marker) {
        this(owner);
    }

    @Override
    public final void run() {
        this.owner.confirmQuantity();
    }
}

/*
 * Action for the picker's centre soft key; run calls selectCurrent to edit the highlighted item's
 * quantity.
 */
package unnamed;

final class SelectAction implements Action {

    private final ItemPickerScreen owner;

    private SelectAction(ItemPickerScreen owner) {
        this.owner = owner;
    }

    SelectAction(ItemPickerScreen owner, byte marker) {
        this(owner);
    }

    @Override
    public final void run() {
        this.owner.selectCurrent();
    }
}

/*
 * Action for the picker's Menu soft key; run does nothing, so pressing it has no effect.
 */
package unnamed;

final class NoopAction implements Action {

    private final ItemPickerScreen owner;

    private NoopAction(ItemPickerScreen owner) {
        this.owner = owner;
    }

    NoopAction(ItemPickerScreen owner, byte marker) {
        this(owner);
    }

    @Override
    public final void run() {
    }
}

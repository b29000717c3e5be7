/*
 * Action for the picker's back soft key; run only calls the main canvas's clearDialog.
 */
package unnamed;

final class ResumeAction2 implements Action {

    private final ItemPickerScreen owner;

    private ResumeAction2(ItemPickerScreen owner) {
        this.owner = owner;
    }

    ResumeAction2(ItemPickerScreen owner, byte marker) {
        this(owner);
    }

    @Override
    public final void run() {
        selnoVo.MainCanvas.clearDialog();
    }
}

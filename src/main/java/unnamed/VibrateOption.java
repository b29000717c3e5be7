package unnamed;

/**
 * Vibration option (10 steps).
 * On activate: saves vibrate preference to record.
 */
final class VibrateOption extends TickBarOption {

    VibrateOption(OptionsScreen screen, String label,
                  int currentValue, int maxValue) {
        super(label, currentValue, 10);
    }

    @Override
    public final void activate() {
        Utils.saveRecordByte("vibrate", this.value);
    }
}

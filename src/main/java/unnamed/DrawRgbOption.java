package unnamed;

/**
 * DrawRGB toggle option.
 * On activate: sets Sprite.drawRgb and saves inverse to record preference.
 */
final class DrawRgbOption extends ToggleOption {

    DrawRgbOption(OptionsScreen screen, String label, boolean currentValue) {
        super(label, currentValue);
    }

    /** Set Sprite.drawRgb and save as drawRGB=inverse(state) */
    @Override
    public final void activate() {
        Sprite.useDrawRGB = this.on;
        Utils.saveRecordByte("drawRGB", !this.on ? 1 : 0);
    }
}

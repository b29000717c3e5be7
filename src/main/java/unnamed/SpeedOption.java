/*
 * Ten-step speed bar whose activation sets the game speed, has MainCanvas update to it, and stores
 * it under "speed".
 */
package unnamed;

import selnoVo.MainCanvas;

final class SpeedOption extends TickBarOption {

    SpeedOption(OptionsScreen screen, String label,
                int currentValue, int maxValue) {
        super(label, currentValue, 10);
    }

    @Override
    public final void activate() {
        MainCanvas.gameSpeed = this.value;
        MainCanvas.updateSpeed();
        Utils.saveRecordByte("speed", this.value);
    }
}

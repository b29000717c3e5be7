package unnamed;

import selnoVo.TerrainMidlet;

/**
 * Music volume option (10 steps, applied as multiples of 10).
 * On activate: sets TerrainMidlet volume, the sound engine volume and saves to record.
 */
final class MusicVolumeOption extends TickBarOption {

    MusicVolumeOption(OptionsScreen screen, String label,
                      int currentValue, int maxValue) {
        super(label, currentValue, 10);
    }

    /** Applies the volume to TerrainMidlet, the sound engine and persistence */
    @Override
    public final void activate() {
        TerrainMidlet.setMusicVolume(this.value * 10);
        Sound2.setVolume(this.value * 10);
        Utils.saveRecordByte("sound", this.value * 10);
    }
}

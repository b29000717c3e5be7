/*
 * Applies the chosen sound volume on the login screen. It sets screenState 3 with scrolling on,
 * and loads, sets and plays music only when the volume is above zero. It then saves the volume as
 * record "sound" and swaps the commands.
 */
package unnamed;

import selnoVo.TerrainMidlet;

final class LoadSoundAction implements Action {
    private LoginScreen screen;

    LoadSoundAction(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.screenState = 3;
        this.screen.scrolling = true;
        if (LoginScreen.soundVolume > 0) {
            TerrainMidlet.loadMusic();
            TerrainMidlet.setMusicVolume(LoginScreen.soundVolume);
            TerrainMidlet.playMusic();
        }

        // Sound2 and the saved record get the volume even when it is zero.
        Sound2.setVolume(LoginScreen.soundVolume);
        Utils.saveRecordByte("sound", LoginScreen.soundVolume);
        // Replaces the center command and removes the extra one before the commands are refreshed.
        this.screen.centerCommand = new Command2(Strings.nextLabel(), new EnableDialogFlagAction(this.screen));
        this.screen.extraCommand = null;
        BaseScreen2.refreshCommands();
    }
}

package unnamed;

import selnoVo.MainCanvas;

/**
 * OK of the battle "frame 2" prompt: the typed number becomes BattleUnit.labelStep, the frame
 * step at which the second trajectory labels its points, and the battle settings are saved.
 */
final class SetSpeedAction implements Action {
    @Override
    public final void run() {
        short step;
        // Unparseable or empty input falls back to 1, the step the settings start with.
        try {
            step = Short.parseShort(MainCanvas.dialogMenu.textField.getText());
        } catch (Exception e) {
            step = 1;
        }
        BattleUnit.labelStep = step;
        MainCanvas.clearDialog();
        BattleUnit.saveSettings();
    }
}

/*
 * Graphics-quality choice list whose activation stores the selected index as the battle game mode,
 * saves it under "graphic", and then either reapplies the map manager or, for mode 2, clears map
 * sprites.
 */
package unnamed;

/**
 * Graphics quality option menu.
 * On activate: updates BattleCanvas.gameMode and saves preference.
 */
final class GraphicOption extends OptionMenu {

    GraphicOption(OptionsScreen screen, String label,
                  int currentSelection, String[] options) {
        super(label, currentSelection, options);
    }

    @Override
    public final void activate() {
        BattleCanvas.gameMode = (byte) this.selectedIndex;
        Utils.saveRecordByte("graphic", this.selectedIndex);
        if (BattleCanvas.gameMode != 2) {
            BattleCanvas.mapManager.apply();
        } else {
            MapManager.clearSprites();
        }
    }
}

/*
 * Stores the dialog's number in BattleUnit.maxDots, closes the dialog, then saves the settings.
 */
package unnamed;

final class ParseSpeedCommand implements Action {

    ParseSpeedCommand(){
    }
    @Override
    public final void run() {
        short speed;
        try{
            speed = Short.parseShort(selnoVo.MainCanvas.dialogMenu.textField.getText());
        } catch(Exception ex){
            // Empty, non-numeric or out-of-range text such as 40000 falls back to 100.
            speed = 100;
        }
        BattleUnit.maxDots = speed;
        selnoVo.MainCanvas.clearDialog();
        BattleUnit.saveSettings();
    }
}

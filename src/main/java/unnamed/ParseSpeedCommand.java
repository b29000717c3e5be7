package unnamed;

final class ParseSpeedCommand implements Action {

    ParseSpeedCommand(){
    }
    @Override
    public final void execute() {
        short speed;
        try{
            speed = Short.parseShort(selnoVo.ScreenManager.dialogMenu.textField.getText());
        } catch(Exception ex){
            speed = 100;
        }
        BattleUnit.maxDots = speed;
        selnoVo.ScreenManager.clearDialog();
        BattleUnit.saveSettings();
    }
}

package unnamed;

final class GraphicAction implements Action
{
    private final SpeedAction speedAction;
    
    GraphicAction(final SpeedAction speedAction) {
        this.speedAction = speedAction;
    }
    
    @Override
    public final void run() {
        // Saves the graphic choice. The terrain is reset only outside gameMode 2. The screen then
        // moves to phase 2 (the volume) with no left command, the choice that keeps the chosen
        // volume (LoadSoundAction) on the right and a new game without sound in the middle.
        Utils.saveRecordByte("graphic", BattleCanvas.gameMode);
        if (BattleCanvas.gameMode != 2) {
            BattleCanvas.mapManager.apply();
        }
        SpeedAction.getOwner(this.speedAction).screenState = 2;
        BaseScreen2.refreshCommands();
        SpeedAction.getOwner(this.speedAction).leftCommand = null;
        SpeedAction.getOwner(this.speedAction).rightCommand = new Command2(Strings.getGraphic(), new LoadSoundAction(SpeedAction.getOwner(this.speedAction)));
        SpeedAction.getOwner(this.speedAction).centerCommand = new Command2(Strings.getNewGame(), new NewGameAction(SpeedAction.getOwner(this.speedAction)));
    }
}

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
        // moves to phase 2 with no left command, a graphic option on the right and a new game in
        // the middle.
        Utils.saveRecordByte("graphic", BattleCanvas.gameMode);
        if (BattleCanvas.gameMode != 2) {
            BattleCanvas.terrain.reset();
        }
        SpeedAction.getOwner(this.speedAction).phase = 2;
        SpeedAction.getOwner(this.speedAction).phaseChanged = true;
        SpeedAction.getOwner(this.speedAction).leftCommand = null;
        SpeedAction.getOwner(this.speedAction).rightCommand = new Command2(Strings.getGraphic(), new GraphicAction2(SpeedAction.getOwner(this.speedAction)));
        SpeedAction.getOwner(this.speedAction).middleCommand = new Command2(Strings.getNewGame(), new NewGameAction(SpeedAction.getOwner(this.speedAction)));
    }
}

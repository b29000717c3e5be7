/*
 * Saves the game speed in the "speed" record, moves the login screen to state 1 and sets a Next
 * command whose GraphicAction reaches this screen again through getOwner.
 */
package unnamed;

final class SpeedAction implements Action
{
    private final LoginScreen screen;
    
    SpeedAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    static LoginScreen getOwner(SpeedAction speedAction) {
        return speedAction.screen;
    }
    
    @Override
    public final void run() {
        Utils.saveRecordByte("speed", selnoVo.MainCanvas.gameSpeed);
        this.screen.screenState = 1;
        BaseScreen2.refreshCommands();
        this.screen.leftCommand = new Command2(Strings.getNext(), new GraphicAction(this));
    }
}

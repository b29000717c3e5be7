/*
 * Sends a clear request with argument -2 and then removes both soft keys from the level select
 * screen.
 */
package unnamed;

final class ClearSessionCommand implements Action {

    ClearSessionCommand(LevelSelectScreen a0){
        screen = a0;
    }
    @Override
    public final void run() {
        Analytics.getInstance().requestClear((byte)-2);
        screen.softKeyLeft = null;
        screen.softKeyRight = null;
    }

    private LevelSelectScreen screen;
}

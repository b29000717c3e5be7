package unnamed;

import selnoVo.TerrainMidlet;

/** "Exit game" of the login menu: leaves the game. */
final class ExitGameAction implements Action {
    @Override
    public final void run() {
        TerrainMidlet.exit();
    }
}

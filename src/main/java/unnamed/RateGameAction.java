/*
 * Asks the platform to open LoadingScreen.title, then exits the MIDlet even if that request
 * failed.
 */
package unnamed;

import selnoVo.TerrainMidlet;

final class RateGameAction
  implements Action
{
  RateGameAction() {
  }

  @Override
  public final void run() {
    try {
      TerrainMidlet.instance.platformRequest(LoadingScreen.title);
    } catch (Exception e) {
      e.printStackTrace();
    }

    TerrainMidlet.exit();
  }
}

/*
 * Asks the platform to dial the number held in the login screen's status text.
 */
package unnamed;

import selnoVo.TerrainMidlet;

final class CallPhoneAction implements Action
{
    private LoginScreen owner;

    CallPhoneAction(LoginScreen owner) {
        this.owner = owner;
    }

  @Override
  public final void run() {
      // An empty status text does nothing, and platform errors are printed rather than rethrown.
      if (this.owner.statusText.equals("")) {
      return;
    }
    try {
        TerrainMidlet.instance.platformRequest("tel:" + this.owner.statusText);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

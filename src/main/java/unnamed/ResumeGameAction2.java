/*
 * If ItemListScreen is ready, shows the waiting text, sends a session request with the stored
 * session id and clears the loaded flag. Otherwise, re-enters the menu screen.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

final class ResumeGameAction2 implements Action {

	@Override
	public final void run() {

		System.out.println("[dp] isFrommenu= " + ItemListScreen.ready);
		if (ItemListScreen.ready) {
			MainCanvas.showMessage(Strings.waitingText());
			Analytics.getInstance().sendSessionRequest(TerrainMidlet.myInfo.sessionId);
			ItemListScreen.loaded = false;
		} else
			MenuScreen.instance.onEnter();
	}

}

/*
 * When the flash timer is idle and the chat text is not blank, clears the panel and sends the
 * text. It then shows the text as the local player's speech and restarts the flash, which blocks
 * repeat sends until the timer returns to zero.
 */
package unnamed;

import selnoVo.TerrainMidlet;

final class SendChatMessageAction implements Action {

	SendChatMessageAction(Images owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (Images.getFlashTimer(owner) != 0)
			return;

		String text = Images.chatPanel.getText();
		if (!text.trim().equals("")) {
			Images.chatPanel.setText("");
			Analytics.getInstance().sendChat(text);
			owner.showSpeech(TerrainMidlet.myInfo.playerId, text);
			Images.triggerFlash(owner);
		}
	}

	private Images owner;

}

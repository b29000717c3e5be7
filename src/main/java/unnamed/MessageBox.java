/*
 * Holds one message and paints it in a panel near the bottom of the screen while it is visible.
 * show sets the text and hide clears it, so paint draws nothing until the next show.
 */
package unnamed;

import selnoVo.MainCanvas;

import javax.microedition.lcdui.Graphics;

public final class MessageBox {
	private boolean visible;

	private String text;

	private Fonts font;

	public MessageBox() {
		this.visible = false;
		this.font = Fonts.defaultFont;
	}

	public final void hide() {
		this.visible = false;
		this.text = null;
	}

	public final void show(String text) {
		this.text = text;
		this.visible = true;
	}

	public final void paint(Graphics g) {
		if ((!this.visible) || (this.text == null))
			return;
		// Lines are wrapped with the default font at the screen width minus 50, although they are
		// drawn with this.font.
		String[] lines = Fonts.defaultFont.splitLines(this.text, MainCanvas.screenWidth - 50);
		// Beyond three lines the panel grows 8 pixels upward per extra line and 16 in height: 5
		// lines raise it by 16 and make it 69+32 = 101 tall.
		int marginExtra = lines.length > 3 ? (lines.length - 3) << 3 : 0;
		BaseScreen2.drawPanel(8, (MainCanvas.screenHeight - 112) - marginExtra, (MainCanvas.screenWidth) - 16,69 + (marginExtra << 1), g);
		// The text block is centred vertically around a fixed point above the bottom edge, half
		// its height above and half below.
		int textY = (MainCanvas.screenHeight - 20) - 50 - (Fonts.defaultFont.getHeight() * lines.length >> 1);
		for (int i = 0; i < lines.length; i++) {
			this.font.drawString(g, lines[i], MainCanvas.centerX, textY - 10, 2);
			textY += this.font.getHeight();
		}
	}

	public final boolean isVisible() {
		return this.visible;
	}
}

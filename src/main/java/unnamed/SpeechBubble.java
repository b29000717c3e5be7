/*
 * A speech bubble that removes itself after a set time. show wraps the text to a 60-pixel width
 * and places the box just above the given point. paint draws a filled box, its border, the bubble
 * image and the centered lines. update counts the timer down and removes the bubble from the
 * canvas overlays when the timer reaches zero.
 */
package unnamed;

import selnoVo.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpeechBubble extends BaseScreen {
	private static Image bubbleImage;
	private String[] lines;
	private int width;
	private int height;
	private int x;
	private int y;
	private int iconX;
	private int iconY;
	private int timer;

	public SpeechBubble() {
		this.width = 60;
	}

	@Override
	public final void update() {
		if (this.timer > 0) {
			--this.timer;
			if (this.timer == 0) {
				MainCanvas.overlays.removeElement(this);
			}
		}
	}

	public final void show(int index, int posX, int posY, String text) {
		this.lines = Fonts.wrapFont.wrapText(text, this.width);
		// Each line takes 10 pixels, plus 2 pixels of padding at top and bottom, so three lines
		// give a height of 34.
		this.height = this.lines.length * 10 + 4;
		this.iconX = posX - 2;
		this.iconY = posY - 4;
		this.x = this.iconX - this.width / 2;
		this.y = this.iconY - this.height;
		// frames until the bubble removes itself
		this.timer = 90;
		super.show();
	}

	@Override
	public final void paint(Graphics graphics) {
		graphics.setColor(16711553);
		graphics.fillRect(this.x, this.y, this.width, this.height);
		graphics.setColor(0);
		graphics.drawRect(this.x, this.y, this.width, this.height);
		graphics.drawImage(bubbleImage, this.iconX, this.iconY, 0);
		int lineY = this.y + 2;

		for (int line = 0; line < this.lines.length; ++line) {
			Fonts.TextDrawer.drawString(graphics, this.lines[line], this.x + this.width / 2, lineY, 2);
			lineY += 10;
		}
	}

	static {
		bubbleImage = BattleCanvas.chatImage;
	}
}

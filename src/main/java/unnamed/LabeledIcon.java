/*
 * Draws a 16-pixel gear icon with the gear's name centred below it. Both sit inside a width of at
 * least 16 that grows to the width of the text. The label is shown, and counted in width and
 * height, only when both text and font are set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LabeledIcon {
	private String text;

	private Fonts font;

	private Gear icon;

	public final int getWidth() {
		if ((this.text == null) || (this.font == null))
			return 16;
		return Math.max(16, this.font.stringWidth(this.text));
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void paint(Graphics g, int drawX, int drawY) {
		if (this.icon == null)
			return;
		int w = getWidth();
		
		// The icon is centred in the width: text 40 wide puts the icon at drawX+12.
		int x = drawX + (w - 16) / 2;
		
		this.icon.drawIcon(g, x, drawY);
		if ((this.text == null) || (this.font == null))
			return;
		
		int textX = drawX + (w - this.font.stringWidth(this.text)) / 2;
		
		// The text starts 4 pixels below the 16-pixel icon, the same gap that getHeight adds.
		this.font.drawString(g, this.text, textX, drawY + 16 + 4,
				0);
	}

	public final void set(Gear icon, Fonts font) {
		this.icon = icon;
		this.font = font;
		if (icon != null)
			this.text = icon.name;
	}

	public final int getHeight() {
		return (this.text == null) || (this.font == null) ? 16
				: 16 + (this.font.getHeight() + 4);
	}
}

/*
 * A text label, with an optional framed icon below it, that starts centered 50 pixels above the
 * screen bottom and rises. While visible, update lifts it 2 pixels a frame and removes it from
 * BattleCanvas.instance.floatingMessages after 80 frames. render draws it shifted by the camera
 * offset. Until visible is set, neither method does anything.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

public final class FloatingMessage {

	public FloatingMessage(String text, Gear icon) {
		this.text = text;
		this.icon = icon;
		centerX = MainCanvas.screenWidth / 2;
		baseY = MainCanvas.screenHeight - 50;
	}

	public final void update() {
		if (visible) {
			frameCount++;
			baseY -= 2;
			// 80 frames at 2 pixels each lift the label 160 pixels before it is removed.
			if (frameCount == 80) {
				frameCount = 0;
				BattleCanvas.instance.floatingMessages.removeElement(this);
			}
		}
	}

	public final void render(Graphics g) {
		if (!visible)
			return;

		if (icon == null) {
			Fonts.labelFont.drawString(g, text, centerX + Camera.cameraX, baseY + Camera.cameraY, 3);
		}

		int iconX, iconY;

		if (icon != null) {
			Fonts.labelFont.drawString(g, text, centerX + Camera.cameraX, baseY + Camera.cameraY, 3);
			iconX = MainCanvas.screenWidth / 2 + Camera.cameraX;
			iconY = baseY + Camera.cameraY + 17;
			g.setColor(0x3f6c9b);
			g.fillRoundRect(iconX - 2, iconY - 2, 20, 20, 4, 4);
			g.setColor(0xfff584);
			g.fillRect(iconX - 1, iconY - 1, 18, 18);
			icon.drawIcon(g, iconX, iconY);
		}
	}

	private int centerX;
	private int baseY;
	private int frameCount = 0;
	private String text;
	private Gear icon;
	public boolean visible;

}

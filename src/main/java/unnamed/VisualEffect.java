package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Effects around a unit, kept in BattleCanvas.explosions like a blast. Kind 10 is a twinkle
 * (teleport arrival, sparking units). With a side and an item: kind 5 is the used item's icon
 * rising over the head, kind 3 a ring in the side's colour and kind 4 a glow on the ground.
 */
public final class VisualEffect extends Explosion {

	/** Drawn over a frozen unit: a pale, half-clear block of ice, 30 by 34. */
	public static Image frozenImage = makeIce();

	private int side;

	private int itemId;

	public VisualEffect(int x, int y, int kind) {
		super(x, y, kind);
		frames = 6;
	}

	public VisualEffect(int x, int y, int kind, int side, int itemId) {
		super(x, y, kind);
		this.side = side;
		this.itemId = itemId;
		frames = kind == 5 ? 20 : 12;
	}

	public final void render(Graphics g) {
		switch (type) {
			case 10:
				{
					// A four-pointed star that shrinks.
					int r = 4 * (frames - frame) / frames + 1;
					g.setColor(frame % 2 == 0 ? 16777215 : 12648447);
					g.drawLine(x - r, y, x + r, y);
					g.drawLine(x, y - r, x, y + r);
					return;
				}
			case 5:
				ItemSprites.drawItemIcon(g, itemId, x, y - 10 - frame, 33);
				return;
			case 3:
				{
					int r = 6 + frame;
					// The colours of the names: green for the left team, red for the other.
					g.setColor(Images.mode != 5 && side % 2 == 0 ? 65280 : 16711680);
					g.drawArc(x - r, y - r, r * 2, r * 2, 0, 360);
					return;
				}
			case 4:
				{
					int w = 10 + frame * 2;
					int color;
					if (itemId == 3) {
						color = 16776960;
					} else if (itemId == 4 || itemId == 34) {
						color = 11588095;
					} else if (itemId == 35) {
						color = 13408767;
					} else {
						color = 16777215;
					}
					g.setColor(color);
					g.drawArc(x - w / 2, y - w / 6, w, w / 3, 0, 360);
					return;
				}
			default:
				super.render(g);
				return;
		}
	}

	private static Image makeIce() {
		int[] rgb = new int[30 * 34];
		for (int py = 0; py < 34; py++) {
			for (int px = 0; px < 30; px++) {
				boolean edge = px == 0 || py == 0 || px == 29 || py == 33;
				// A light streak across the block.
				boolean shine = px - py > 2 && px - py < 6;
				rgb[py * 30 + px] = edge ? 0xe0e8f8ff : shine ? 0xc0ffffff : 0x8098d8f0;
			}
		}
		return Image.createRGBImage(rgb, 30, 34, true);
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A blast drawn at a point: a bright core that grows, turns to smoke and shrinks away. Creating
 * one adds it to BattleCanvas.explosions, whose owner updates and draws it; it removes itself
 * after its last frame.
 */
public class Explosion {

	/**
	 * Two 28x15 frames, one under the other, of the mine a PathWalker carries: frame 0 with its
	 * light on, frame 1 with it off.
	 */
	public static Image sheet = makeSheet();

	protected int x;

	protected int y;

	protected int type;

	protected int frame;

	protected int frames;

	private int radius;

	private int coreColor;

	private int fireColor;

	private int smokeColor;

	public Explosion(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
		// Size and colours by type: 1 is a smoke puff (things appearing or vanishing), 2 a splash,
		// 6 a snowflake landing, 7 a big blast, 8 a small hit, 14 a heal and 15 an item effect.
		switch (type) {
			case 1:
				setLook(14, 8, 16777215, 14211288, 9474192);
				break;
			case 2:
				setLook(8, 6, 15791359, 3968230, 10539247);
				break;
			case 6:
				setLook(4, 4, 16777215, 14739455, 12632256);
				break;
			case 7:
				setLook(28, 10, 16775104, 16747008, 8022618);
				break;
			case 8:
				setLook(7, 5, 16777215, 16728096, 9474192);
				break;
			case 9:
				setLook(18, 8, 16775104, 16740864, 8022618);
				break;
			case 10:
				setLook(22, 9, 15794080, 6346272, 5263440);
				break;
			case 14:
				setLook(8, 8, 13172680, 3198000, 10551200);
				break;
			case 15:
				setLook(8, 8, 14733567, 8405247, 10526896);
				break;
			default:
				setLook(16, 8, 16775104, 16747008, 8022618);
				break;
		}
		BattleCanvas.explosions.addElement(this);
	}

	private void setLook(int radius, int frames, int coreColor, int fireColor, int smokeColor) {
		this.radius = radius;
		this.frames = frames;
		this.coreColor = coreColor;
		this.fireColor = fireColor;
		this.smokeColor = smokeColor;
	}

	public void update() {
		frame++;
		if (frame >= frames) {
			BattleCanvas.explosions.removeElement(this);
		}
	}

	public void render(Graphics g) {
		if (type == 14 || type == 15) {
			// Heal and item effects: a ring that widens with a small star in its middle.
			int r = radius * (frame + 1) / frames + 2;
			g.setColor(fireColor);
			g.drawArc(x - r, y - r, r * 2, r * 2, 0, 360);
			g.setColor(coreColor);
			g.drawLine(x - 2, y, x + 2, y);
			g.drawLine(x, y - 2, x, y + 2);
			return;
		}
		int third = frames / 3 + 1;
		if (frame < third) {
			// The fire grows to full size in the first third, with the core at half of it.
			int r = radius * (frame + 1) / third;
			fillCircle(g, fireColor, r);
			fillCircle(g, coreColor, r / 2);
		} else {
			// Then it turns to smoke that shrinks until the last frame.
			int r = radius * (frames - frame) / (frames - third + 1);
			fillCircle(g, smokeColor, r);
			if (frame == third) {
				fillCircle(g, fireColor, r / 2);
			}
		}
	}

	public final void draw(Graphics g) {
		render(g);
	}

	public final void paint(Graphics g) {
		render(g);
	}

	private void fillCircle(Graphics g, int color, int r) {
		if (r > 0) {
			g.setColor(color);
			g.fillArc(x - r, y - r, r * 2, r * 2, 0, 360);
		}
	}

	private static Image makeSheet() {
		int[] rgb = new int[28 * 30];
		for (int f = 0; f < 2; f++) {
			for (int py = 0; py < 15; py++) {
				for (int px = 0; px < 28; px++) {
					// A dark oval body, 26 by 10, with a lighter top edge, and a round light above it.
					int dx = px * 2 - 27;
					int dy = py * 2 - 19;
					int pixel = 0;
					if (dx * dx * 100 + dy * dy * 676 <= 67600) {
						pixel = dy < -4 ? 0xff5a5a5a : 0xff2e2e2e;
					}
					int lx = px * 2 - 27;
					int ly = py * 2 - 5;
					if (lx * lx + ly * ly <= 25) {
						pixel = f == 0 ? 0xffff2020 : 0xff701010;
					}
					rgb[(f * 15 + py) * 28 + px] = pixel;
				}
			}
		}
		return Image.createRGBImage(rgb, 28, 30, true);
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One particle of BattleCanvas.particles. The three-argument form is a flash, spark or puff that
 * stays where it was made; the five-argument form either flies from (x, y) with speed (a, b) and
 * falls, or, for types 0 and 1, is a bolt from (x, y) to (a, b). It removes itself from the list
 * when its time is up.
 */
public final class Effect {

	private int x;

	private int y;

	private int vx;

	private int vy;

	private int type;

	private int age;

	private int life;

	private boolean bolt;

	private boolean moving;

	private int color;

	private int size;

	public Effect(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
		switch (type) {
			case 0:
				// Muzzle flash.
				life = 4;
				size = 6;
				color = 16775104;
				break;
			case 1:
				life = 5;
				size = 4;
				color = 16777215;
				break;
			case 4:
			case 19:
				// Smoke, rising: 4 after a blast, 19 as a trail.
				life = type == 4 ? 16 : 10;
				size = type == 4 ? 3 : 2;
				color = type == 4 ? 9474192 : 13158600;
				vy = -1;
				break;
			case 5:
				// The smoke of a dead unit.
				life = 24;
				size = 3;
				color = 5263440;
				vy = -1;
				break;
			case 7:
				life = 6;
				size = 1;
				color = 16776960;
				break;
			case 13:
				life = 6;
				size = 1;
				color = 65535;
				break;
			case 11:
			case 15:
			case 21:
				// Sparkles.
				life = 8;
				size = 2;
				color = type == 11 ? 16776960 : 16777215;
				break;
			case 22:
				// The strike of a ghost.
				life = 12;
				size = 4;
				color = 11546879;
				break;
			default:
				life = 8;
				size = 1;
				color = 16777215;
				break;
		}
	}

	public Effect(int x, int y, int a, int b, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
		if (type == 0 || type == 1) {
			// A bolt to (a, b), kept in vx and vy.
			bolt = true;
			vx = a;
			vy = b;
			life = 6;
			color = type == 0 ? 16777160 : 10083839;
			return;
		}
		moving = true;
		vx = a;
		vy = b;
		life = 30;
		size = 2;
		switch (type) {
			case 2:
			case 9:
				color = 16744448;
				break;
			case 3:
				color = 9131818;
				size = 3;
				break;
			case 6:
				color = 3968230;
				break;
			case 10:
				color = 16777200;
				break;
			case 14:
				color = 16777215;
				break;
			case 20:
				{
					// A burst of bright scraps in random colours.
					int[] colors = new int[]{16711680, 16776960, 65280, 65535, 16711935};
					color = colors[Utils.randomRange(0, 5)];
					break;
				}
			default:
				color = 12632256;
				break;
		}
	}

	public final void update() {
		age++;
		if (moving) {
			x += vx;
			y += vy;
			// Gravity: one pixel per tick more downward speed.
			vy++;
		} else if (!bolt && age % 2 == 0) {
			y += vy;
		}
		if (age >= life) {
			BattleCanvas.particles.removeItem(this);
		}
	}

	public final void draw(Graphics g) {
		g.setColor(color);
		if (bolt) {
			// A jagged line through a midpoint that jumps every frame.
			int mx = (x + vx) / 2 + Utils.randomRange(-8, 8);
			int my = (y + vy) / 2 + Utils.randomRange(-8, 8);
			g.drawLine(x, y, mx, my);
			g.drawLine(mx, my, vx, vy);
			g.drawLine(x + 1, y, mx + 1, my);
			g.drawLine(mx + 1, my, vx + 1, vy);
			return;
		}
		if (moving) {
			g.fillRect(x - size / 2, y - size / 2, size, size);
			return;
		}
		switch (type) {
			case 0:
			case 22:
				{
					// A flash that shrinks, or a ring that widens.
					int r = type == 0 ? size * (life - age) / life + 1 : size + age * 2;
					if (type == 0) {
						g.fillArc(x - r, y - r, r * 2, r * 2, 0, 360);
					} else {
						g.drawArc(x - r, y - r, r * 2, r * 2, 0, 360);
					}
					return;
				}
			case 1:
				{
					int r = size + age * 2;
					g.drawArc(x - r, y - r, r * 2, r * 2, 0, 360);
					return;
				}
			case 4:
			case 5:
			case 19:
				{
					// Smoke grows as it rises.
					int r = size + age / 3;
					g.fillArc(x - r, y - r, r * 2, r * 2, 0, 360);
					return;
				}
			case 11:
			case 15:
			case 21:
				{
					// A small cross that shrinks away.
					int r = size * (life - age) / life + 1;
					g.drawLine(x - r, y, x + r, y);
					g.drawLine(x, y - r, x, y + r);
					return;
				}
			default:
				g.fillRect(x, y, size + 1, size + 1);
				return;
		}
	}
}

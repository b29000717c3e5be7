/*
 * Draws five stat rows 16 pixels apart: an icon, a label, the gear's flat bonus and its percent
 * bonus, shifted up by scroll. Rows lying wholly outside y..y+h are skipped. Labels are fixed once
 * in the static initializer; row i takes its icon from the strip at source y 16*i.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StatPanel {
	private int width;

	private Gear stats;

	private static final String[] labels = new String[5];

	public static int getHeight() {
		return 80;
	}

	public StatPanel() {
		this.width = 150;
	}

	public final void setWidth(int i) {
		this.width = i;
	}

	public final void paint(Graphics g, int x, int y, int scroll, int h) {
		if (this.stats == null)
			return;
		int labelX = x + 20;
		int valueX = x + 90;
		// The percent column sits 4 pixels inside the right edge, so setWidth moves it.
		int percentX = x + this.width - 4;
		for (int i = 0; i < 5; i++) {
			int iconY = y + (i << 4) - scroll;
			// With scroll 20 and h 40, row 0 ends at y-4 and is skipped, while row 1 starts at y-4
			// and is drawn.
			if ((iconY + 16 >= y) && (iconY <= y + h)) {
				g.setColor(2378093);
				g.fillRect(x - 2, iconY, this.width + 4, 15);
				Utils.drawClipped(g, Assets.statIcons, 0, i << 4, 16, 16,
						0, x, iconY, 0);
				Fonts.labelFont.drawString(g, labels[i], labelX, iconY,
						0);
				int value = this.stats.flatBonus[i];
				// A zero bonus draws nothing, and a nonzero one gets a plus sign, so a negative
				// value shows as "+-3".
				if (value != 0)
					Fonts.valueFont.drawString(g, new StringBuffer()
							.append("+").append(value).toString(), valueX, iconY,
							0);
				int percent = this.stats.percentBonus[i];
				if (percent != 0)
					Fonts.valueFont.drawString(g, new StringBuffer()
							.append("+").append(percent)
							.append("%").toString(), percentX, iconY,
							1);
			}
		}
	}

	static {
        labels[0] = Strings.physicalAttackLabel();
        labels[1] = Strings.magicAttackLabel();
        labels[2] = Strings.physicalDefenseLabel();
        labels[3] = Strings.magicDefenseLabel();
        labels[4] = Strings.speedLabel();
	}

	public void setStats(Gear stats) {
		this.stats = stats;
	}
}

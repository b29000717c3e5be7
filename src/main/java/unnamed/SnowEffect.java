/*
 * Simulates falling flakes for a map view. start(type) sizes the per-flake arrays and scatters the
 * flakes. update moves them by fall speed and wind and respawns any that leave the area.
 * drawBackground draws flakes whose type is not 2, drawForeground draws type-2 flakes, and
 * drawWind draws every flake in mode 1. Mode 0 draws images and small squares; mode 1 draws
 * wind-slanted streaks. Until start runs, count stays 0, so update and every draw do nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowEffect {

	public int screenMargin = 0;
	public int minCount = 99;
	public int maxCount = 100;
	public int minSpeed = 15;
	public int maxSpeed = 20;
	public int windStrength = 7;
	private int[] xPositions;
	private int[] yPositions;
	private int[] drift;
	private int[] fallSpeeds;
	/**
	 * Each flake gets a type from randomRange(1, 3); only type 2 is drawn by drawForeground.
	 */
	private int[] flakeTypes;
	/**
	 * Marks type-2 flakes at even indexes.
	 */
	private boolean[] special;
	private int count;
	private int mode;
	private static Image snowImage;

	/**
	 * Advances every flake by its fall speed each call. Mode 1 records drift here; the
	 * horizontal move and the respawn below run for every mode.
	 */
	public final void update() {
		for (int i = 0; i < count; ++i) {
			yPositions[i] += fallSpeeds[i];
			if (mode == 0) {
				// Mode 0 drift is windX divided by 16 with an arithmetic shift. Example: 40 gives
				// 2 and -40 gives -3.
				drift[i] = BattleCanvas.windX >> 4;
			}
			if (mode == 1) {
				// Mode 1 drift has a fixed size: 1 in still air, otherwise windStrength toward the
				// wind.
				drift[i] = BattleCanvas.windX == 0 ? 1 : (BattleCanvas.windX > 0 ? windStrength : -windStrength);
			}
			xPositions[i] += drift[i];
			// A flake that leaves the box is moved to a random spot. Only flakes that fall past
			// the bottom leave an Explosion.
			if (yPositions[i] < -200 || yPositions[i] > Assets.backgroundHeight + 40
					|| xPositions[i] > MapManager.startX || xPositions[i] < -10) {
				if (yPositions[i] > Assets.backgroundHeight + 40) {
					new Explosion(xPositions[i], yPositions[i], (byte) 6);
				}
				xPositions[i] = Utils.randomRange(-10, MapManager.startX);
				yPositions[i] = Utils.randomRange(-100, Assets.backgroundHeight + 40);
			}
		}
	}

	public final void start(int type) {
		mode = type;
		if (mode == 0) {
			// Mode 0 ignores minCount and maxCount; only mode 1 uses them.
			count = Utils.randomRange(150, 200);
		}
		if (mode == 1) {
			count = Utils.randomRange(minCount, maxCount);
		}
		// The image is static and loaded only once; a failed load is printed and leaves it null.
		if (snowImage == null) {
			try {
				snowImage = Image.createImage("/tuyet.png");
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		xPositions = new int[count];
		yPositions = new int[count];
		drift = new int[count];
		fallSpeeds = new int[count];
		flakeTypes = new int[count];
		special = new boolean[count];
		for (int i = 0; i < count; ++i) {
			xPositions[i] = Utils.randomRange(-10, MapManager.startX);
			// Initial heights use mapWidth - screenMargin, while respawns in update use
			// backgroundHeight + 40.
			yPositions[i] = Utils.randomRange(-100, MapManager.mapWidth - screenMargin);
			drift[i] = 0;
			if (mode == 0) {
				fallSpeeds[i] = Utils.randomRange(1, 3);
			}
			if (mode == 1) {
				fallSpeeds[i] = Utils.randomRange(minSpeed, maxSpeed);
			}
			flakeTypes[i] = Utils.randomRange(1, 3);
			if (flakeTypes[i] != 2 || (i & 1) != 0) continue;
			special[i] = true;
		}
	}

	public final void drawForeground(Graphics g) {
		for (int i = 0; i < count; ++i) {
			if (flakeTypes[i] != 2) continue;
			if (mode == 0) {
				g.drawImage(snowImage, xPositions[i], yPositions[i], 0);
			}
			if (mode == 1) {
				g.setColor(15987699);
				int windSpeed = Math.abs(BattleCanvas.windX);
				int windDirection = BattleCanvas.windX;
				// In still air a streak leans 1 pixel; otherwise two lines lean 4 and 3 pixels
				// toward the wind. The continue skips only zero, since windSpeed is an absolute
				// value.
				if (windSpeed == 0) {
					g.drawLine(xPositions[i], yPositions[i], xPositions[i] + 1, yPositions[i] + 4);
				}
				if (windSpeed <= 0) continue;
				g.drawLine(xPositions[i], yPositions[i], xPositions[i] + (windDirection > 0 ? 4 : -4), yPositions[i] + 4);
				g.drawLine(xPositions[i], yPositions[i], xPositions[i] + (windDirection > 0 ? 3 : -3), yPositions[i] + 4);
			}
		}
	}

	public final void drawWind(Graphics g) {
		for (int i = 0; i < count; ++i) {
			// Only mode 1 draws anything here, and it draws all flakes whatever their type.
			if (mode != 1) continue;
			g.setColor(10921638);
			int windSpeed = Math.abs(BattleCanvas.windX);
			int windDirection = BattleCanvas.windX;
			if (windSpeed == 0) {
				g.drawLine(xPositions[i], yPositions[i], xPositions[i] + 1, yPositions[i] + 2);
			}
			if (windSpeed <= 0) continue;
			g.drawLine(xPositions[i], yPositions[i], xPositions[i] + (windDirection > 0 ? 2 : -2), yPositions[i] + 2);
		}
	}

	public final void drawBackground(Graphics g) {
		g.setColor(10742731);
		for (int flakeIndex = 0; flakeIndex < count; ++flakeIndex) {
			if (flakeTypes[flakeIndex] == 2) continue;
			if (mode == 0) {
				g.fillRect(xPositions[flakeIndex], yPositions[flakeIndex], 2, 2);
			}
			if (mode == 1) {
				g.setColor(11908790);
				int windSpeed = Math.abs(BattleCanvas.windX);
				int windDirection = BattleCanvas.windX;
				if (windSpeed == 0) {
					g.drawLine(xPositions[flakeIndex], yPositions[flakeIndex], xPositions[flakeIndex] + 1, yPositions[flakeIndex] + 2);
				}
				if (windSpeed <= 0) continue;
				g.drawLine(xPositions[flakeIndex], yPositions[flakeIndex], xPositions[flakeIndex] + (windDirection > 0 ? 2 : -2), yPositions[flakeIndex] + 2);
			}
		}
	}
}

/*
 * A picker for ten characters laid out as a horizontal carousel of slots. The static tables for
 * owned flags, costs, durations, base and bonus values are read by the constructor and paint.
 * selectedIndex is static, so the selection outlasts any one instance. Keys or side taps move the
 * selection with wraparound and reposition the two slots beyond it. animate slides every slot
 * toward the center, and once the selected slot is centered, paint shows its stats.
 * confirmSelection stores the chosen ItemSet as the player's front or back body and returns to the
 * parent screen.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends BaseScreen2 {
	public static byte[] ownedFlags;
	public static int selectedIndex;
	public static int levelCount;
	private BaseScreen2 parentScreen;
	public static ShopScreen instance;
	private int slotSpacing;
	private int slotCount;
	private ItemSet[] slots;
	private static String[] labels;
	private static int[][] stats;
	private boolean showStats;
	public static int[] costs;
	public static int[] durations;
	private int[] slotX;
	private int centerX;
	private static Image lockIcon;
	public static byte[] baseValues;
	public static byte[] bonusValues;

	public ShopScreen() {
		// slotSpacing is half the screen width less 50, so it is 70 on a 240-pixel screen.
		this.slotSpacing = MainCanvas.screenWidth / 2 - 50;
		this.slotCount = 10;
		this.slots = new ItemSet[10];
		// Each row holds the bonus value, the base value and a value from
		// BulletSprite.pendingData, and slot 9 takes 0 as its third. bonusValues and baseValues
		// must hold ten entries before construction.
		stats[0] = new int[]{bonusValues[0], baseValues[0], BulletSprite.pendingData[0]};
		stats[1] = new int[]{bonusValues[1], baseValues[1], BulletSprite.pendingData[1]};
		stats[2] = new int[]{bonusValues[2], baseValues[2], BulletSprite.pendingData[2]};
		stats[3] = new int[]{bonusValues[3], baseValues[3], BulletSprite.pendingData[3]};
		stats[4] = new int[]{bonusValues[4], baseValues[4], BulletSprite.pendingData[4]};
		stats[5] = new int[]{bonusValues[5], baseValues[5], BulletSprite.pendingData[5]};
		stats[6] = new int[]{bonusValues[6], baseValues[6], BulletSprite.pendingData[6]};
		stats[7] = new int[]{bonusValues[7], baseValues[7], BulletSprite.pendingData[7]};
		stats[8] = new int[]{bonusValues[8], baseValues[8], BulletSprite.pendingData[8]};
		stats[9] = new int[]{bonusValues[9], baseValues[9], 0};
		this.rightCommand = new Command2(Strings.shopCommandLabel(), new ShopBackAction(this));
		// On a 240-pixel screen startX is 120 - 10*94/2 = -350, so slot 0 starts at -350 and slot
		// 9 at 280.
		int startX = (MainCanvas.screenWidth >> 1) - this.slotCount * (this.slotSpacing + 24) / 2;
		this.slotX = new int[this.slotCount];

		for (int slot = 0; slot < this.slotCount; ++slot) {
			this.slotX[slot] = this.slotSpacing * slot + startX;
		}

		this.centerX = MainCanvas.screenWidth >> 1;
	}

	/**
	 * The index wraps across slotCount: nextIndex(9) is 0 and prevIndex(0) is 9.
	 */
	private int nextIndex(int index) {
		++index;
		return index > this.slotCount - 1 ? 0 : index;
	}

	private int prevIndex(int index) {
		--index;
		return index < 0 ? this.slotCount - 1 : index;
	}

	@Override
	public final void paint(Graphics graphics) {
		Assets.drawBackground(graphics);
		Backdrop.paintLayers(graphics);
		int midY = MainCanvas.screenHeight >> 1;
		Fonts.titleFont.drawString(graphics, Images.characterNames[selectedIndex], MainCanvas.screenWidth / 2, midY - 62, 2);
		int slotY = midY - 11;

		for (int slot = 0; slot < this.slotCount; ++slot) {
			this.slots[slot].drawAll(graphics, 0, 0, this.slotX[slot], slotY);
			// A zero flag marks a locked slot. For the selected locked slot, the cost and duration
			// are drawn beneath it and the stat panel is suppressed for this frame.
			if (ownedFlags[slot] == 0) {
				graphics.drawImage(lockIcon, this.slotX[slot], slotY + 5, 17);
				if (selectedIndex == slot) {
					String costText = Utils.formatGrouped((long)costs[selectedIndex]) + " " + Strings.costUnit();
					String durationText = Utils.formatGrouped((long)durations[selectedIndex]) + " " + Strings.durationUnit();
					// A duration of -1 drops the duration text, leaving the cost followed by a
					// dash.
					if (durations[selectedIndex] == -1) {
						durationText = "";
					}

					Fonts.textFont.drawString(graphics, costText + "-" + durationText, this.slotX[slot], slotY + 30, 2);
					this.showStats = false;
				}
			}
		}

		// animate sets showStats only when the selected slot sits exactly on centerX.
		if (this.showStats) {
			midY -= 4;
			int textX = MainCanvas.screenWidth / 2 - 60;
			Fonts.textFont.drawString(graphics, labels[0] + stats[selectedIndex][0], textX, midY + 20, 0);
			Fonts.textFont.drawString(graphics, labels[1], textX, midY + 34, 0);
			Fonts.textFont.drawString(graphics, labels[2], textX, midY + 48, 0);
			graphics.setColor(0);
			int frameX = textX + 70;
			graphics.fillRect(frameX, midY + 38, 50, 10);
			graphics.fillRect(frameX, midY + 52, 50, 10);
			graphics.setColor(4868682);
			int barX = textX + 72;
			int firstBarY = midY + 40;
			graphics.fillRect(barX, firstBarY, 46, 6);
			int secondBarY = midY + 54;
			graphics.fillRect(barX, secondBarY, 46, 6);
			graphics.setColor(16741888);
			// Each bar is 46 pixels wide; the second stat is scaled against 35 and the third
			// against 100. A second stat of 20 fills 20*46/35 = 26 pixels.
			graphics.fillRect(barX, firstBarY, stats[selectedIndex][1] * 46 / 35, 6);
			graphics.fillRect(barX, secondBarY, stats[selectedIndex][2] * 46 / 100, 6);
		}

		graphics.setColor(16777215);
		super.paint(graphics);
	}

	@Override
	public final void open(BaseScreen2 parent) {
		this.parentScreen = parent;
		MainCanvas.overlays.removeAllElements();
		MainCanvas.scrollMenu.selectedIndex = 0;
		MonsterData info = TerrainMidlet.myInfo;

		// Each slot is rebuilt from the player's frames, taking backFrames when isVip is set for
		// that character and frontFrames otherwise; each ItemSet row is {character, row index,
		// frame}.
		for (short character = 0; character < 10; ++character) {
			boolean vip = TerrainMidlet.isVip[character];
			this.slots[character] = new ItemSet(new short[][]{{character, 0, vip ? info.backFrames[character][0] : info.frontFrames[character][0]}, {character, 1, vip ? info.backFrames[character][1] : info.frontFrames[character][1]}, {character, 2, vip ? info.backFrames[character][2] : info.frontFrames[character][2]}, {character, 3, vip ? info.backFrames[character][3] : info.frontFrames[character][3]}, {character, 4, vip ? info.backFrames[character][4] : info.frontFrames[character][4]}});
		}

		this.refreshButtons();
		super.onEnter();
	}

	@Override
	public final void handleInput() {
		int neighbor;
		// Besides stepping left, this places the two slots beyond the new selection one and two
		// spacings further left, so a slot that wraps around comes in from the correct side.
		if (MainCanvas.keysPressed[4]) {
			selectedIndex = this.prevIndex(selectedIndex);
			neighbor = this.prevIndex(selectedIndex);
			int farNeighbor = this.prevIndex(neighbor);
			this.slotX[neighbor] = this.slotX[selectedIndex] - this.slotSpacing;
			this.slotX[farNeighbor] = this.slotX[selectedIndex] - (this.slotSpacing << 1);
			this.refreshButtons();
		}

		if (MainCanvas.keysPressed[6]) {
			selectedIndex = this.nextIndex(selectedIndex);
			neighbor = this.nextIndex(selectedIndex);
			int farNeighbor = this.nextIndex(neighbor);
			this.slotX[neighbor] = this.slotX[selectedIndex] + this.slotSpacing;
			this.slotX[farNeighbor] = this.slotX[selectedIndex] + (this.slotSpacing << 1);
			this.refreshButtons();
		}

		if (MainCanvas.pointerUp) {
			// Taps above the command bar act as key 4 when left of the middle 60-pixel strip and
			// as key 6 when right of it.
			if (MainCanvas.isPointerInRect(0, 0, MainCanvas.screenWidth / 2 - 30, MainCanvas.screenHeight - commandBarHeight)) {
				selectedIndex = this.prevIndex(selectedIndex);
				neighbor = this.prevIndex(selectedIndex);
				int farNeighbor = this.prevIndex(neighbor);
				this.slotX[neighbor] = this.slotX[selectedIndex] - this.slotSpacing;
				this.slotX[farNeighbor] = this.slotX[selectedIndex] - (this.slotSpacing << 1);
				this.refreshButtons();
			}

			if (MainCanvas.isPointerInRect(MainCanvas.screenWidth / 2 + 30, 0, MainCanvas.screenWidth / 2 - 30, MainCanvas.screenHeight - commandBarHeight)) {
				selectedIndex = this.nextIndex(selectedIndex);
				neighbor = this.nextIndex(selectedIndex);
				int farNeighbor = this.nextIndex(neighbor);
				this.slotX[neighbor] = this.slotX[selectedIndex] + this.slotSpacing;
				this.slotX[farNeighbor] = this.slotX[selectedIndex] + (this.slotSpacing << 1);
				this.refreshButtons();
			}

			// a tap in the middle strip triggers the center command
			if (MainCanvas.isPointerInRect(MainCanvas.screenWidth / 2 - 30, 0, 60, MainCanvas.screenHeight - commandBarHeight)) {
				// refreshButtons assigns centerCommand on every branch, and open calls it, so it
				// is set here.
				centerCommand.action.run();
			}
		}

		super.handleInput();
		// All keys are cleared after the base class has handled them, so no press carries into the
		// next call.
		clearKeys();
	}

	@Override
	public final void animate() {
		Backdrop.scrollLayers();
		this.showStats = false;
		// slide all slots halfway toward the center each frame
		int step = Math.abs(this.centerX - this.slotX[selectedIndex] >> 1);
		step = Math.max(step, 1);
		if (this.slotX[selectedIndex] < this.centerX) {
			for (int slot = 0; slot < this.slotCount; ++slot) {
				this.slotX[slot] += step;
			}
		} else if (this.slotX[selectedIndex] > this.centerX) {
			for (int slot = 0; slot < this.slotCount; ++slot) {
				this.slotX[slot] -= step;
			}
		} else {
			this.showStats = true;
		}

	}

	protected final void goBack() {
		this.parentScreen.onEnter();
	}

	public final void refreshButtons() {
		// A locked slot gets a select command that offers two options, or only the first option
		// when its duration is -1. An owned slot gets a select command that runs ViewAction.
		if (ownedFlags[selectedIndex] == 0) {
			Command2 firstOption = new Command2(Strings.firstOptionLabel(), new ShowInfoCommand());
			Command2 secondOption = new Command2(Strings.secondOptionLabel(), new ShowBalanceAction());
			Command2 choice = new Command2(Strings.selectLabel(), new BatchListCommand(firstOption, secondOption));
			if (durations[selectedIndex] == -1) {
				centerCommand = firstOption;
			} else {
				centerCommand = choice;
			}
		} else {
			centerCommand = new Command2(Strings.selectLabel(), new ViewAction());
		}

	}

	public final void confirmSelection() {
		// The body slot is chosen by the isVip flag of the player's own slotId, not by the flag of
		// the selected character.
		if (!TerrainMidlet.isVip[TerrainMidlet.myInfo.slotId]) {
			TerrainMidlet.myInfo.frontBody = this.slots[selectedIndex];
		} else {
			TerrainMidlet.myInfo.backBody = this.slots[selectedIndex];
		}

		Analytics.getInstance().selectCharacter(selectedIndex);
		this.parentScreen.onEnter();
	}

	static {
		ownedFlags = new byte[10];
		// The selection starts at slot 2, and each constructor call refills the stats rows.
		selectedIndex = 2;
		levelCount = 3;
		labels = new String[]{Strings.firstStatLabel() + "          ", Strings.secondStatLabel() + "   ", Strings.thirdStatLabel() + "  "};
		stats = new int[10][];
		costs = new int[10];
		durations = new int[10];
		lockIcon = BattleCanvas.lock2Image;
	}
}

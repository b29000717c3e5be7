/*
 * A screen that shows one MenuConfig entry at a time, with keys 4 and 6 stepping through the list
 * and wrapping at either end. handleInput sets a scroll target from held keys or a pointer drag,
 * animate eases scrollY toward it and recomputes the scroll limit, and paint draws the selected
 * entry shifted up by scrollY. Each change of selection rebuilds the three commands.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen2 extends BaseScreen2 {
	public static ItemListScreen2 instance;
	public Vector items = new Vector();
	private int scrollY;
	private int scrollTarget;
	private int maxScroll;
	public int selectedIndex = 0;
	public BaseScreen2 parentScreen;
	private int scrollStart;
	private boolean scrollStarted = false;
	private int scrollVelocity;
	private int scrollDelta;

	public final MenuConfig getItem(int index) {
		return (MenuConfig)this.items.elementAt(index);
	}

	@Override
	public final void updateScroll() {
		// eases scrollY toward scrollTarget in 1/16 pixel steps
		if (this.scrollY != this.scrollTarget) {
			// Each frame adds a quarter of the gap in whole pixels and carries the leftover
			// sixteenths: a gap of 40 gives 160, moves 10 pixels and carries 0.
			this.scrollDelta = this.scrollTarget - this.scrollY << 2;
			this.scrollVelocity += this.scrollDelta;
			this.scrollY += this.scrollVelocity >> 4;
			this.scrollVelocity &= 15;
		}

	}

	public final void addItem(MenuConfig item) {
		this.items.addElement(item);
	}

	@Override
	public final void paint(Graphics graphics) {
		Assets.drawBackground(graphics);
		int offsetY = -this.scrollY;
		graphics.translate(0, offsetY);
		// selectedIndex must be a valid index; with an empty items vector elementAt throws here,
		// as it does in rebuildButtons.
		MenuConfig config = (MenuConfig)this.items.elementAt(this.selectedIndex);
		Fonts.titleFont.drawString(graphics, Strings.levelRewardsTitle(), MainCanvas.screenWidth / 2, 5, 3);
		if (config.secondaryCommand != null) {
			Fonts.itemFont.drawString(graphics, config.secondaryCommand.name, MainCanvas.screenWidth / 2, 30, 3);
			config.secondaryCommand.drawIcon(graphics, MainCanvas.screenWidth / 2 + Fonts.itemFont.stringWidth(config.secondaryCommand.name) / 2 + 10, 30);
		}

		for (int line = 0; line < config.names.length; ++line) {
			Fonts.textFont.drawString(graphics, config.names[line], MainCanvas.screenWidth / 2, line * 18 + 50, 3);
		}

		// config.level shifts the whole lower block down, and the progress text shows the player's
		// level over config.kind.
		Fonts.textFont.drawString(graphics, Strings.progressLabel() + ": " + TerrainMidlet.myInfo.level + "/" + config.kind, MainCanvas.screenWidth / 2, config.level + 53, 3);
		config.primaryCommand.drawIcon(graphics, MainCanvas.screenWidth / 2 - 70 - 8, config.level + 78 - 8);
		Fonts.itemFont.drawString(graphics, "1x " + config.primaryCommand.name, MainCanvas.screenWidth / 2 - 55, config.level + 71, 0);
		Fonts.itemFont.drawString(graphics, config.selected ? "1/1" : "0/1", MainCanvas.screenWidth / 2 + 70, config.level + 71, 3);

		// images, hints and labels are read in parallel, so hints and labels need at least as many
		// entries as images; rows are 18 pixels apart.
		for (int row = 0; row < config.images.length; ++row) {
			if (config.images[row] != null) {
				graphics.drawImage(config.images[row], MainCanvas.screenWidth / 2 - 70, config.level + 97 + row * 18, 3);
			}

			Fonts.itemFont.drawString(graphics, config.hints[row], MainCanvas.screenWidth / 2 - 55, config.level + 89 + row * 18, 0);
			Fonts.itemFont.drawString(graphics, config.labels[row], MainCanvas.screenWidth / 2 + 70, config.level + 89 + row * 18, 3);
		}

		// The translation is undone before the inherited paint, so what the base class draws does
		// not scroll.
		graphics.translate(0, -offsetY);
		super.paint(graphics);
	}

	@Override
	public final void open(BaseScreen2 parent) {
		this.parentScreen = parent;
		this.rebuildButtons();
		super.onEnter();
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		if (MainCanvas.keysPressed[4]) {
			MainCanvas.keysPressed[4] = false;
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.items.size() - 1;
			}

			this.rebuildButtons();
		}

		if (MainCanvas.keysPressed[6]) {
			MainCanvas.keysPressed[6] = false;
			++this.selectedIndex;
			if (this.selectedIndex > this.items.size() - 1) {
				this.selectedIndex = 0;
			}

			this.rebuildButtons();
		}

		// Held keys 8 and 2 move the target 20 pixels per call, clamped to the range 0 to
		// maxScroll.
		if (MainCanvas.keysHeld[8]) {
			this.scrollTarget += 20;
			if (this.scrollTarget > this.maxScroll) {
				this.scrollTarget = this.maxScroll;
			}
		}

		if (MainCanvas.keysHeld[2]) {
			this.scrollTarget -= 20;
			if (this.scrollTarget < 0) {
				this.scrollTarget = 0;
			}
		}

		if (!MainCanvas.pointerDown) {
			this.scrollStarted = false;
		}

		if (MainCanvas.pointerDown) {
			if (!this.scrollStarted) {
				this.scrollStart = this.scrollY;
				this.scrollStarted = true;
			}

			// The drag is measured from the press point: a start of 50 and a pointer 30 pixels
			// above its start give a target of 80, then the same clamp applies.
			this.scrollTarget = this.scrollStart + (MainCanvas.pointerStartY - MainCanvas.pointerY);
			if (this.scrollTarget < 0) {
				this.scrollTarget = 0;
			}

			if (this.scrollTarget > this.maxScroll) {
				this.scrollTarget = this.maxScroll;
			}
		}

	}

	@Override
	public final void animate() {
		this.updateScroll();
		this.items.elementAt(this.selectedIndex);
		// Content height is taken as 30 pixels per entry plus 105. With 4 entries, a 320-pixel
		// screen and a 40-pixel command bar, 255 pixels are visible, so 225 - 255 is clamped to 0.
		this.maxScroll = this.items.size() * 30 + 105 - (MainCanvas.screenHeight - commandBarHeight - 25);
		if (this.maxScroll < 0) {
			this.maxScroll = 0;
		}

	}

	public final void rebuildButtons() {
		// The center claim command is offered only for an enabled entry and is null otherwise.
		rightCommand = new Command2(Strings.itemListCommandLabel(), new StopAction(this));
		leftCommand = new Command2("Menu", new BuildSlotMenuAction(this));
		centerCommand = ((MenuConfig)this.items.elementAt(this.selectedIndex)).enabled ? new Command2(Strings.claim(), new SelectSlotAction(this)) : null;
	}
}

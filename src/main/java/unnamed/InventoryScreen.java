/*
 * Shows the shared equipment list from EquipScreen.allEquips as a scrolling grid of icons with a
 * selection highlight, the player's currency line, the selected item's name and an optional
 * quantity popup. onEnter and onRefresh call refreshItems, which re-reads the list, counts grid
 * rows into pageCount and installs the soft-key commands. tick re-reads the list each frame,
 * caches itemCount and eases scrollPos toward scrollTarget. update moves selectedIndex by keys or
 * taps, or, while quantityMode is set, steps quantity and writes it into the selected Gear's
 * badgeCount; paint draws from the same fields. The scroll fields are static, so every instance
 * shares them.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InventoryScreen extends GameScreen {

	/**
	 * Item count cached by tick from the shared list; the key handlers in update wrap and clamp
	 * selectedIndex against this cached value.
	 */
	private int itemCount;
	public int selectedIndex;

	/**
	 * Icons per grid row; the constructor recomputes it from the list width and cell size, with a
	 * floor of 4.
	 */
	private int columns = 8;
	Vector items;
	private Cursor cursor;
	boolean needsRefresh;
	/**
	 * When set, update steps quantity instead of moving the selection, paint draws the popup and
	 * tick drops the left command.
	 */
	boolean quantityMode;

	public static InventoryScreen instance;
	private Gear selectedItem;

	Command2 actionCommand;
	private Command2 menuCommand;
	private Command2 backCommand;

	/**
	 * Vertical scroll of the grid in pixels. tick moves scrollPos toward scrollTarget, which paint
	 * sets on key-only devices to center the selection and update sets while dragging.
	 */
	private static int scrollPos;
	private static int scrollVelocity;
	private static int scrollTarget;
	private static int scrollDelta;
	private static int scrollLimit;

	/**
	 * Number of grid rows, with the item count rounded up to whole rows: 17 items over 8 columns
	 * give 3. tick and the drag clamp use pageCount * cellSize as the content height.
	 */
	private int pageCount;
	private String selectedInfo;
	private String selectedDetail;
	private int panelWidth2;
	private int listHeight;

	/**
	 * Side of one grid cell: 32 px with pointer input and 24 px without; the 16 px icons are
	 * centered inside.
	 */
	private int cellSize;
	int quantity;
	int pageIndex;
	/**
	 * Scroll position when the current drag began, and whether a drag is in progress; a drag
	 * scrolls by the pointer's travel from its start point.
	 */
	private int dragStartScroll = 0;
	private boolean dragging = false;

	public InventoryScreen() {
		// The panel is the screen minus a 40 px margin, and the height also leaves out the footer.
		int panelW = MainCanvas.screenWidth - 40;
		int panelH = MainCanvas.screenHeight - BaseScreen2.footerHeight - 40;
		// A 240 px wide screen gives panelW 200 and (200 - 56) / 32 = 4; smaller results are
		// raised to 4.
		this.rowCount = (panelW - 56) / 32;
		if (this.rowCount < 4) {
			this.rowCount = 4;
		}
		this.computePanelHeight();
		// The horizontal position is taken from panelHeight, read after computePanelHeight has
		// run.
		this.posX = MainCanvas.screenWidth / 2 - this.panelHeight / 2;
		// panelWidth holds the panel's vertical extent, at least 180 px, and posY centers that
		// extent above the footer.
		this.panelWidth = panelH;
		if (this.panelWidth < 180) {
			this.panelWidth = 180;
		}
		this.posY = (MainCanvas.screenHeight - BaseScreen2.footerHeight) / 2 - this.panelWidth / 2;
		this.title = Strings.getMenuTitle();
		// The grid area is 10 px narrower than the panel. listHeight is 70 px shorter, which
		// leaves room below the grid for the two text lines paint draws.
		this.panelWidth2 = this.panelHeight - 10;
		this.listHeight = this.panelWidth - 50 - 20;
		if (MainCanvas.hasPointerEvents) {
			this.cellSize = 32;
		} else {
			this.cellSize = 24;
		}
		// The width left after 14 px is split into cells: panelWidth2 190 with 24 px cells gives
		// 176 / 24 = 7 columns.
		this.columns = (this.panelWidth2 - 14) / this.cellSize;
		if (this.columns < 4) {
			this.columns = 4;
		}
		this.itemCount = 0;
		this.items = new Vector();
		this.needsRefresh = false;
		this.cursor = new Cursor(0, 1);
		this.quantity = 1;
		// Built once; every refreshItems reinstalls it as the right command.
		this.backCommand = new Command2(Strings.getConfirmText(), new QuantityAction(this));
	}

	/**
	 * Resets the selection to the first item, takes EquipScreen.allEquips as the list, recounts
	 * grid rows and installs fresh menu, action and center commands. selectItem runs only on a
	 * non-empty list, because it reads the element at selectedIndex.
	 */
	private void refreshItems() {
		selectedIndex = 0;
		super.transitioning = false;
		// scrollX is zeroed only when the previous list was empty; the test runs before the list
		// is replaced.
		if (items.size() == 0) {
			scrollX = 0;
		}
		items = EquipScreen.allEquips;
		pageCount = items.size() / columns;
		if (items.size() % columns != 0) {
			++pageCount;
		}
		this.rightCommand = this.backCommand;
		this.menuCommand = new Command2("Menu", new ItemMenuAction(this));
		this.actionCommand = new Command2(Strings.getRefreshText(), new SyncInventoryAction(this));
		this.centerCommand = new Command2(Strings.getCancelText(), new TextFormatAction(this));
		if (items.size() != 0) {
			selectItem();
		}
	}

	/**
	 * Returns null on an empty list. Otherwise selectedIndex must be in range, since elementAt
	 * throws on a bad index.
	 */
	public final Gear getSelectedItem() {
		return items.size() != 0 ? (Gear)items.elementAt(selectedIndex) : null;
	}

	/**
	 * Linear search comparing the key with each Gear's score; it returns the first match, or null.
	 */
	public final Gear findItemByKey(int key) {
		for (int i = 0; i < items.size(); ++i) {
			final Gear gear = (Gear)items.elementAt(i);
			if (gear.score == key) {
				return gear;
			}
		}
		return null;
	}

	/**
	 * Subtracts count from the stack of the first matching item, matching score for normal items
	 * and durability for iconMode items, and removes that item once its stack reaches zero or
	 * below. The loop stops at that match, so a removal never shifts elements under it. Example:
	 * stackCount 3 and count 5 give -2, which is stored as 0, and the item is removed.
	 */
	public final void reduceItemCount(int score, int count) {
		for (int i = 0; i < this.items.size(); ++i) {
			final Gear gear = (Gear)this.items.elementAt(i);
			if (!gear.iconMode) {
				if (gear.score == score) {
					gear.stackCount -= count;
					if (gear.stackCount <= 0) {
						gear.stackCount = 0;
						this.items.removeElement(gear);
					}
					break;
				}
			} else if (gear.durability == score) {
				gear.stackCount -= count;
				if (gear.stackCount <= 0) {
					gear.stackCount = 0;
					this.items.removeElement(gear);
					break;
				}
				break;
			}
		}
	}


	/**
	 * Opens a two-way choice with the given text, wired to CancelAndCloseAction and ResetCommand
	 * for this screen.
	 */
	public final void showConfirm(String text) {
		MainCanvas.showChoice(text, new CancelAndCloseAction(this), new ResetCommand(this));
	}

	/**
	 * Same as showConfirm, but wired to PromptCallback and ClearStateAction.
	 */
	public final void showPrompt(String text) {
		MainCanvas.showChoice(text, new PromptCallback(this), new ClearStateAction(this));
	}

	/**
	 * Draws the base screen, then the grid clipped to the list area and shifted up by scrollPos.
	 * It then draws the currency line, the selected item's name, the quantity popup when active,
	 * and finally the overlay.
	 */
	@Override
	public final void paint(Graphics g) {
		super.paint(g);
		// x2 and y2 are the top-left of the visible list area, 6 px below the top of the rounded
		// background.
		final int x2 = MainCanvas.screenWidth / 2 - this.panelWidth2 / 2;
		final int y2 = this.posY + 24 + 5;
		g.setColor(3832504);
		g.fillRoundRect(MainCanvas.screenWidth / 2 - this.panelWidth2 / 2, this.posY + 24 - 1, this.panelWidth2, this.listHeight + 10, 6, 6);
		g.setClip(x2, y2, this.panelWidth2, this.listHeight);
		g.translate(0, -scrollPos);
		g.setColor(0xFFDB49);
		// The grid block is centered in the list width: 7 columns of 24 px are 168 px, so with
		// panelWidth2 190 the grid starts 11 px in.
		final int totalItemWidth = this.columns * this.cellSize;
		final int startX = x2 + (this.panelWidth2 - totalItemWidth) / 2;
		int gridX = 0, gridY = 0;
		// Lays items out in order, left to right, and starts a new row when gridX reaches columns.
		for (int i = 0, itemX = startX, itemY = y2; i < this.items.size(); ++i) {
			g.setColor(0xFFDB49);
			final Gear gear = (Gear)this.items.elementAt(i);
			int iconX = itemX + this.cellSize * gridX;
			int iconY = itemY + this.cellSize * gridY;
			final int drawX = iconX + (this.cellSize - 16) / 2;
			final int drawY = iconY + (this.cellSize - 16) / 2;
			if (i == this.selectedIndex) {
				g.fillRect(iconX, iconY, this.cellSize, this.cellSize);
				if (!MainCanvas.hasPointerEvents) {
					// Aims the middle of the selected cell at the middle of the list area.
					// Example: a cell 120 px into the grid, 24 px cells and listHeight 150 give
					// 120 + 12 - 75 = 57. tick then eases scrollPos toward it.
					scrollTarget = iconY + this.cellSize / 2 - (this.listHeight / 2 + y2);
				}
			}
			// Items marked stacked by the quantity popup get a filled square behind the icon.
			if (gear.stacked) {
				g.setColor(5612786);
				g.fillRect(drawX, drawY, 16, 16);
			}
			gear.drawIcon(g, drawX, drawY);
			// For normal items, counts the linkedIds entries that are not -1 and draws one 2 px
			// dot per active link around the icon, up to 10 dots. The dots turn white on the
			// selected cell.
			if (!gear.iconMode && gear.linkedIds != null) {
				int activeLinks = 0;
				for (int j = 0; j < gear.linkedIds.length; ++j) {
					if (gear.linkedIds[j] != -1) ++activeLinks;
				}
				if (activeLinks > 0) {
					g.setColor(i != this.selectedIndex ? 0xFFDB49 : 0xFFFFFF);
					final int ax = drawX + 1;
					final int ay = drawY - 2;
					final int bx = drawX + 7;
					final int cx = drawX + 13;
					final int dx = drawX + 18;
					final int dy = drawY + 4;
					final int ey = drawY + 10;
					final int fy = drawY + 17;
					final int gx = drawX - 3;
					// Ten fixed dot positions, taken in order: three above the icon, two on the
					// right, three below and two on the left. So 4 links give the three top dots
					// and the upper right one.
					final int[][] burstPoints = { { ax, ay }, { bx, ay }, { cx, ay }, { dx, dy }, { dx, ey }, { cx, fy }, { bx, fy }, { ax, fy }, { gx, ey }, { gx, dy } };
					for (int bi = 0; bi < Math.min(activeLinks, 10); ++bi) {
						g.fillRect(burstPoints[bi][0], burstPoints[bi][1], 2, 2);
					}
				}
			}
			++gridX;
			if (gridX == this.columns) {
				++gridY;
				gridX = 0;
			}
		}
		// Lifts the clip and undoes the accumulated vertical translation, so the text that follows
		// is drawn in screen coordinates.
		g.setClip(0, 0, 1000, 1000);
		g.translate(0, -g.getTranslateY());
		final MonsterData info = TerrainMidlet.myInfo;
		// Currency line built from xu and luong of TerrainMidlet.myInfo, each passed through
		// Utils.formatGrouped.
		String info_str = Strings.getCoinLabel() + ": " + Utils.formatGrouped(info.xu) + " " + Strings.getGoldUnit() + "-" + Utils.formatGrouped((long) info.luong) + " " + Strings.getPointUnit();
		Fonts.infoFont.drawText(g, info_str, MainCanvas.screenWidth / 2, this.posY + this.panelWidth - 18, 3);
		Fonts.infoFont.drawText(g, selectedInfo, MainCanvas.screenWidth / 2, this.posY + this.panelWidth - 36, 3);
		// Quantity popup: a 150 by 60 frame centered on screen holding the title, the current
		// quantity and two arrows that shift by frameCount % 3 to animate.
		if (this.quantityMode) {
			final int cy = MainCanvas.screenHeight / 2;
			final int cx = MainCanvas.screenWidth / 2;
			BaseScreen2.drawFrame(cx - 75, cy - 30, 150, 60, g);
			Fonts.infoFont.drawText(g, Strings.getPopupTitle(), MainCanvas.centerX, cy - 15, 2);
			Fonts.infoFont.drawText(g, new StringBuffer().append(this.quantity).append(" ").append(Strings.getQuantityUnit()).toString(), cx, cy + 18 - 15, 2);
			Image arrow = Images.characterIcons[3];
			int arrowX = cx - 40 + MainCanvas.frameCount % 3;
			int arrowY = cy + 20 - 15;
			Utils.drawClipped(g, arrow, 0, 0, 13, 11, 4, arrowX, arrowY, 0);
			int arrowX2 = cx + 30 - MainCanvas.frameCount % 3;
			Utils.drawClipped(g, Images.characterIcons[3], 0, 0, 13, 11, 7, arrowX2, arrowY, 0);
		}
		paintOverlay(g);
	}

	/**
	 * Reloads the list and commands each time the screen is entered, after the base class's
	 * onEnter.
	 */
	@Override
	public final void onEnter(BaseScreen2 prevScreen) {
		super.onEnter(prevScreen);
		this.refreshItems();
	}

	/**
	 * Only the base update runs while the list is empty. Otherwise keys 4 and 6 step the selection
	 * with wrap-around, keys 8 and 2 move it a row with clamping, and pointer input drags the
	 * scroll or taps a cell. In quantityMode, the same two keys or taps on either side of center
	 * step the quantity instead.
	 */
	@Override
	public final void update() {
		super.update();
		if (this.items.size() == 0) {
			return;
		}
		if (!this.quantityMode) {
			// Each handled key flag is cleared, so one press moves the selection once. With 10
			// items, stepping back from 0 wraps to 9, and stepping forward from 9 wraps to 0.
			if (MainCanvas.keysPressed[4]) {
				MainCanvas.keysPressed[4] = false;
				--this.selectedIndex;
				if (this.selectedIndex < 0) {
					this.selectedIndex = this.itemCount - 1;
				}
				this.selectItem();
			}
			if (MainCanvas.keysPressed[6]) {
				MainCanvas.keysPressed[6] = false;
				++this.selectedIndex;
				if (this.selectedIndex > this.itemCount - 1) {
					this.selectedIndex = 0;
				}
				this.selectItem();
			}
			// Row steps add or subtract columns and clamp instead of wrapping: index 5 with 8
			// columns and 10 items goes to 13, which is clamped to 9.
			if (MainCanvas.keysPressed[8]) {
				MainCanvas.keysPressed[8] = false;
				this.selectedIndex += this.columns;
				if (this.selectedIndex > this.itemCount - 1) {
					this.selectedIndex = this.itemCount - 1;
				}
				this.selectItem();
			}
			if (MainCanvas.keysPressed[2]) {
				MainCanvas.keysPressed[2] = false;
				this.selectedIndex -= this.columns;
				if (this.selectedIndex < 0) {
					this.selectedIndex = 0;
				}
				this.selectItem();
			}
			// The scroll target is the scroll at drag start plus the pointer's upward travel,
			// clamped between 0 and the content height less listHeight.
			if (MainCanvas.pointerDown) {
				if (!dragging) {
					dragStartScroll = scrollPos;
					dragging = true;
				}
				scrollTarget = dragStartScroll + (MainCanvas.pointerStartY - MainCanvas.pointerY);
				if (scrollTarget < 0) {
					scrollTarget = 0;
				}
				if (scrollTarget > this.pageCount * this.cellSize - this.listHeight) {
					scrollTarget = this.pageCount * this.cellSize - this.listHeight;
				}
			}
			if (MainCanvas.pointerUp) {
				dragging = false;
			}
			// A release inside the panel that moved less than 10 px is a tap. Tapping the already
			// selected cell runs the right command before the selection is updated.
			if (MainCanvas.pointerUp && MainCanvas.isPointerInRect(this.posX, this.posY, this.panelHeight, this.panelWidth)) {
				final int dragY = MainCanvas.pointerStartY - MainCanvas.pointerY;
				dragging = false;
				if (Math.abs(dragY) < 10) {
					final int totalItemWidth = this.columns * this.cellSize;
					final int startX = MainCanvas.screenWidth / 2 - this.panelWidth2 / 2 + (this.panelWidth2 - totalItemWidth) / 2;
					final int startY = this.posY + 24 + 5;
					int tappedIndex = -1;
					if (MainCanvas.pointerX >= startX && MainCanvas.pointerX < startX + totalItemWidth && MainCanvas.pointerY >= startY && MainCanvas.pointerY < startY + this.listHeight) {
						final int col = MainCanvas.pointerX - startX;
						final int row = MainCanvas.pointerY - startY + scrollPos;
						// Example: 24 px cells, 8 columns, and a tap 30 px right of startX and 10
						// px below startY with scrollPos 40 give row 50 / 24 = 2 and column 30 /
						// 24 = 1, so index 2 * 8 + 1 = 17.
						tappedIndex = row / this.cellSize * this.columns + col / this.cellSize;
					}
					if (tappedIndex == -1) return;
					if (tappedIndex == this.selectedIndex && this.rightCommand != null) {
						this.rightCommand.action.run();
					}
					this.selectedIndex = tappedIndex;
					if (this.selectedIndex < 0) {
						this.selectedIndex = 0;
					}
					// A tap on an empty cell past the last item selects the last item.
					if (this.selectedIndex > this.items.size() - 1) {
						this.selectedIndex = this.items.size() - 1;
					}
					this.selectItem();
				}
			}
		} else {
			// Quantity mode works on the selected item and writes each result into its badgeCount.
			Gear currentItem = this.getSelectedItem();
			if (MainCanvas.keysPressed[4] || MainCanvas.pointerUp && MainCanvas.isPointerInRect(MainCanvas.screenWidth / 2 - 100, MainCanvas.screenHeight / 2 - 100, 100, 200)) {
				MainCanvas.keysPressed[4] = false;
				// Stacks over 5 step by 5 and smaller stacks by 1. Reaching 0 or below stores 0
				// and clears stacked; for example, stackCount 12 and quantity 5 give 0 and the
				// item is unmarked.
				this.quantity = ((currentItem.stackCount > 5) ? (this.quantity - 5) : (--this.quantity));
				if (this.quantity <= 0) {
					currentItem.stacked = false;
					this.quantity = 0;
				}
				currentItem.badgeCount = this.quantity;
			}
			if (MainCanvas.keysPressed[6] || MainCanvas.pointerUp && MainCanvas.isPointerInRect(MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 - 100, 100, 200)) {
				MainCanvas.keysPressed[6] = false;
				// For stacks over 5, a quantity of 1 jumps to 5 and other values add 5, and the
				// step is undone if it passes stackCount: with stackCount 12 the quantity goes 1,
				// 5, 10, then 15 falls back to 10. Smaller stacks add 1, up to stackCount.
				if (currentItem.stackCount > 5) {
					this.quantity = ((this.quantity == 1) ? 5 : (this.quantity + 5));
					if (this.quantity > currentItem.stackCount) {
						this.quantity -= 5;
					}
				} else {
					this.quantity = ((this.quantity >= currentItem.stackCount) ? currentItem.stackCount : (this.quantity + 1));
				}
				currentItem.badgeCount = this.quantity;
				currentItem.stacked = true;
			}
		}
	}

	/**
	 * Re-runs refreshItems after the base refresh, which also resets the selection to the first
	 * item.
	 */
	@Override
	public final void onRefresh() { 
		super.onRefresh();
		this.refreshItems();
	}

	/**
	 * Re-reads the shared list every tick and caches its size for update. With items present, it
	 * recomputes scrollLimit, eases scrollPos toward scrollTarget, clamps it, and hides the left
	 * command while the quantity popup is open.
	 */
	@Override
	public final void tick() { 
		super.tick();
		this.items = EquipScreen.allEquips;
		this.itemCount = this.items.size();
		if (this.itemCount != 0) {
			scrollLimit = this.pageCount * this.cellSize - this.listHeight;
			if (scrollPos != scrollTarget) {
				// Fixed-point easing: four times the gap is added to a velocity; its bits above
				// the low 4 move scrollPos, and the low 4 bits carry over. A gap of 40 from rest
				// gives 160, a 10 px move and remainder 0; a following gap of 30 gives 120, a 7 px
				// move and remainder 8.
				scrollDelta = scrollTarget - scrollPos << 2;
				scrollVelocity += scrollDelta;
				scrollPos += scrollVelocity >> 4;
				scrollVelocity &= 0xF;
			}
			// The upper clamp is checked first. So when the content is shorter than the list and
			// scrollLimit is negative, the lower clamp wins and scrollPos ends at 0.
			if (scrollPos > scrollLimit) {
				scrollPos = scrollLimit;
			}
			if (scrollPos < 0) {
				scrollPos = 0;
			}
			if (this.quantityMode) {
				this.leftCommand = null;
			} else {
				this.leftCommand = this.menuCommand;
			}
		}
	}

	/**
	 * Unmarks every item, zeroes each badgeCount set by the quantity popup, and resets pageIndex.
	 */
	public final void clearSelection() {
		for (int i = 0; i < this.items.size(); ++i) {
			((Gear)this.items.elementAt(i)).stacked = false;
			((Gear)this.items.elementAt(i)).badgeCount = 0;
		}
		this.pageIndex = 0;
	}

	/**
	 * Caches the item at selectedIndex, its bonus description and its name, which paint shows
	 * under the grid, and resets the cursor. selectedIndex must be a valid index.
	 */
	public final void selectItem() {
		this.selectedItem = (Gear)this.items.elementAt(this.selectedIndex);
		this.selectedDetail = this.selectedItem.describeBonuses();
		this.selectedInfo = this.selectedItem.name;
		this.cursor.position = 0;
	}
}

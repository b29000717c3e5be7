/*
 * Shows either a scrollable list of RoomInfo rows (mode 0) or the detail page of one selectedItem
 * (mode 1), as picked by the constructor argument. setItems or selectedItem must be filled before
 * onEnter, which sets the soft-key commands and, in detail mode, starts one countdown per entry of
 * selectedItem.durations. update turns key and pointer input into scrollTarget and selectedIndex.
 * animate eases scrollOffset toward that target each frame, and paint draws with the eased offset.
 * Four Cursor oscillators slide text that is wider than the screen back and forth.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen extends BaseScreen2 {
	
	Vector items;
	public RoomInfo selectedItem;
	private Cursor nameOscillator; 
	private Cursor selectedNameOscillator;
	private Cursor priceOscillator;
	private Cursor selectedPriceOscillator;
	private int mode; // mode=0: list mode; mode=1: detail mode;
	/**
	 * Per slot, paint overwrites this with the current time in seconds; it is set to 0 once that
	 * slot's end time has passed.
	 */
	private long[] timerStamps;
	/**
	 * End time of each slot in seconds since the epoch; 0 marks a finished countdown, which paint
	 * then skips.
	 */
	private long[] timers;
	public static boolean ready;
	public static boolean loaded;
	public static ItemListScreen instance;
	private String[] remainingTexts;
	public static ItemListScreen previousInstance;
	
	/**
	 * Pixel offset the view is heading for. Input keeps it in 0..maxScroll, while scrollOffset
	 * (the drawn value) trails it through updateScroll.
	 */
	private int scrollTarget;
	/**
	 * Offset captured when a drag begins, so the drag moves the view relative to where it was
	 * rather than from the top.
	 */
	private int savedScroll;
	private boolean scrollSaved;
	private int maxScroll;
	public int selectedIndex;
	public byte sortOrder;
	private int scrollOffset;
	/**
	 * Carries the sub-pixel remainder, in sixteenths, from one frame to the next.
	 */
	private int scrollVelocity;
	private int scrollDelta;
	
	public ItemListScreen(int mode) {
		items = new Vector();
		nameOscillator = new Cursor(0, 1);
		selectedNameOscillator = new Cursor(0, 1);
		priceOscillator = new Cursor(0, 1);
		selectedPriceOscillator = new Cursor(0, 1);
		savedScroll = 0;
		scrollSaved = false;
		this.mode = mode;
	}
	
	/**
	 * Slides a text offset left while velocity is -1 until its magnitude passes limit, then right
	 * while velocity is 1 until it passes 5. For example, with limit 30 the offset runs down to
	 * -31, turns, and climbs to 6. Only velocities of exactly ±1 are ever reversed.
	 */
	private static Cursor bounce(Cursor data, int limit) {
		data.position += data.velocity;
		if (data.velocity == -1 && Math.abs(data.position) > limit) {
			data.velocity = -data.velocity;
		}
		if (data.velocity == 1 && data.position > 5) {
			data.velocity = -data.velocity;
		}
		return data;
	}
	
	@Override
	public final void updateScroll() {
		// Moves a quarter of the remaining gap per frame in 1/16-pixel steps. Because minus binds
		// tighter than the shift, the delta is (target - offset) * 4. Example: offset 0, target
		// 100 gives velocity 400, so the offset moves 25 and 400 & 15 leaves 0. On the next frame
		// 300 >> 4 moves 18 and keeps 12 for later.
		if (scrollOffset != scrollTarget) {
			scrollDelta = scrollTarget - scrollOffset << 2;
			scrollVelocity += scrollDelta;
			scrollOffset += scrollVelocity >> 4;
			scrollVelocity &= 15;
		}
	}

	/**
	 * Replaces the list and registers every row's analyticsKey with Analytics. Rows are 50 pixels
	 * tall.
	 */
	public final void setItems(final byte sortOrder, final Vector items) {
		this.items = items;
		this.sortOrder = sortOrder;
		for (int i = 0; i < this.items.size(); ++i) {
			final long refid = ((RoomInfo) this.items.elementAt(i)).analyticsKey;
			Analytics.getInstance().track(refid);
		}
		// The result is negative when all rows fit. Each clamp in update tests maxScroll before 0,
		// so a negative value still ends up as 0. Example: 4 rows on a 240-pixel-high view area
		// gives 200 - 240 = -40.
		this.maxScroll = this.items.size() * 50 - (selnoVo.MainCanvas.screenHeight - (BaseScreen2.headerHeight + BaseScreen2.footerHeight) - 12);
	}

	@Override
	public final void onEnter(final BaseScreen2 previous) {
		super.onEnter(previous);
		// List mode gets confirm, back and menu commands; detail mode gets a menu and a back
		// command.
		if (this.mode == 0) {
			this.centerCommand = new Command2(Strings.getCenterLabel(), new ConfirmAction(this));
			this.leftCommand = new Command2(Strings.getLeftLabel(), new ResumeGameAction2());
			this.rightCommand = new Command2("Menu", new OpenSubmenuAction(this));
		}
		if (this.mode == 1) {
			final long refid = this.selectedItem.analyticsKey;
			Analytics.getInstance().track(refid);
			this.rightCommand = new Command2("Menu", new OpenItemMenuAction(this));
			this.leftCommand = new Command2(Strings.getLeftLabel(), new BackAction2());
		}
		if (this.mode == 1) {
			// The detail countdowns start here, so the end times are measured from when the screen
			// is entered.
			this.timerStamps = new long[this.selectedItem.durations.length];
			this.timers = new long[this.selectedItem.durations.length];
			this.remainingTexts = new String[this.selectedItem.durations.length];
			for (int i = 0; i < this.selectedItem.durations.length; ++i) {
				this.timerStamps[i] = System.currentTimeMillis();
				this.timers[i] = System.currentTimeMillis() / 1000L + this.selectedItem.durations[i];
			}
			// Content is 165 pixels of header lines plus 30 per entry. Example: 3 entries give
			// 255; with a 265-pixel visible area the result is -10, which is clamped to 0.
			this.maxScroll = this.selectedItem.subItemNames.length * 30 + 165 - (selnoVo.MainCanvas.screenHeight - BaseScreen2.footerHeight - 25);
			if (this.maxScroll < 0) {
				this.maxScroll = 0;
				return;
			}
		} else {
			// Entering list mode always starts at the first row and scrolls back to the top.
			this.selectedIndex = 0;
			this.scrollTarget = 0;
		}
	}

	@Override
	public final void animate() {
		Backdrop.scrollLayers();
		this.updateScroll();
	}

	@Override
	public final void update() {
		super.update();
		if (this.mode == 1) {
			// Held keys scroll the detail page 20 pixels per update, clamped to the content.
			if (selnoVo.MainCanvas.keysHeld[8]) {
				this.scrollTarget += 20;
				if (this.scrollTarget > this.maxScroll) {
					this.scrollTarget = this.maxScroll;
				}
			}
			if (selnoVo.MainCanvas.keysHeld[2]) {
				this.scrollTarget -= 20;
				if (this.scrollTarget < 0) {
					this.scrollTarget = 0;
				}
			}
			// Dragging down by a finger moves the content down, because the target grows by
			// pointerStartY - pointerY.
			if (selnoVo.MainCanvas.pointerDown) {
				if (!this.scrollSaved) {
					this.savedScroll = this.scrollOffset;
					this.scrollSaved = true;
				}
				this.scrollTarget = this.savedScroll + (selnoVo.MainCanvas.pointerStartY - selnoVo.MainCanvas.pointerY);
				if (this.scrollTarget < 0) {
					this.scrollTarget = 0;
				}
				if (this.scrollTarget > this.maxScroll) {
					this.scrollTarget = this.maxScroll;
				}
			}
			if (selnoVo.MainCanvas.pointerUp) {
				this.scrollSaved = false;
			}
		}
		if (this.mode == 0 && this.items.size() > 0) {
			// A press is consumed by clearing its flag, so each press moves the selection exactly
			// one row and wraps at both ends.
			if (selnoVo.MainCanvas.keysPressed[8] || selnoVo.MainCanvas.keysPressed[2]) {
				if (selnoVo.MainCanvas.keysPressed[8]) {
					selnoVo.MainCanvas.keysPressed[8] = false;
					++this.selectedIndex;
					if (this.selectedIndex == this.items.size()) {
						this.selectedIndex = 0;
					}
				} else {
					selnoVo.MainCanvas.keysPressed[2] = false;
					--this.selectedIndex;
					if (this.selectedIndex < 0) {
						this.selectedIndex = this.items.size() - 1;
					}
				}
				// Resets the name and owner-line oscillators so the new row's text starts
				// unshifted.
				this.selectedNameOscillator.position = 0;
				this.priceOscillator.position = 0;
				// Aims to keep the selected row near the middle of the screen, then clamps to the
				// content.
				this.scrollTarget = this.selectedIndex * 50 - (selnoVo.MainCanvas.centerY - BaseScreen2.headerHeight * 2);
				if (this.scrollTarget > this.maxScroll) {
					this.scrollTarget = this.maxScroll;
				}
				if (this.scrollTarget < 0) {
					this.scrollTarget = 0;
				}
				// When the selection wraps to the first or last row, the view jumps at once
				// instead of easing across the whole list.
				if(this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0)
					this.scrollOffset = this.scrollTarget;
			}
			if (selnoVo.MainCanvas.pointerDown) {
				if (!this.scrollSaved) {
					this.savedScroll = this.scrollOffset;
					this.scrollSaved = true;
				}
				this.scrollTarget = this.savedScroll + (selnoVo.MainCanvas.pointerStartY - selnoVo.MainCanvas.pointerY);
				if (this.scrollTarget > this.maxScroll) {
					this.scrollTarget = this.maxScroll;
				}
				if (this.scrollTarget < 0) {
					this.scrollTarget = 0;
				}
			}
			// A release counts as a tap only inside the list area and after less than 10 pixels of
			// drag.
			if (selnoVo.MainCanvas.pointerUp) {
				this.scrollSaved = false;
				final int dragDistance = selnoVo.MainCanvas.pointerStartY - selnoVo.MainCanvas.pointerY;
				if (selnoVo.MainCanvas.isPointerInRect(0, BaseScreen2.headerHeight, selnoVo.MainCanvas.screenWidth,
						selnoVo.MainCanvas.screenHeight - BaseScreen2.headerHeight * 2) && Math.abs(dragDistance) < 10) {
					final int header = BaseScreen2.headerHeight;
					// Maps the touch to a row through the scroll target. Example: target 100,
					// pointerY 180 and header 30 give (100 + 180 - 30) / 50 = row 5.
					int tappedIndex = (this.scrollTarget + selnoVo.MainCanvas.pointerY - header) / 50;
					// Tapping the row that is already selected runs the center command, or the
					// right one if there is no center command.
					if (tappedIndex == this.selectedIndex) {
						if (this.centerCommand != null) {
							this.centerCommand.action.run();
						} else if (this.rightCommand != null) {
							this.rightCommand.action.run();
						}
					}
					// A tap below the last row selects the last row.
					this.selectedIndex = tappedIndex;
					if (this.selectedIndex < 0) {
						this.selectedIndex = 0;
					}
					if (this.selectedIndex >= this.items.size()) {
						this.selectedIndex = this.items.size() - 1;
					}
				}
			}
		}
	}
	
	@Override
	public final void paint(Graphics g) {
		// Resets the clip to the whole screen, because the list drawing below narrows it.
		g.setClip(0, 0, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight);
		Assets.drawBackground(g);
		Backdrop.paintLayers(g);
		if (this.mode == 0) {
			Fonts.titleFont.drawText(g, Strings.getListTitle(), selnoVo.MainCanvas.screenWidth / 2, 3, 3);
			// Row y values start at 0 below the header. Translating by -scrollOffset moves the
			// clip origin, which is why each clip below begins at scrollOffset.
			g.translate(0, BaseScreen2.headerHeight + 5);
			g.translate(0, -this.scrollOffset);
			int y = 0;
			for (int index = 0; index < this.items.size(); ++index) {
				// The clip is set again for every row, because the text steps below leave it
				// narrowed to x 20 or x 5.
				g.setClip(0, this.scrollOffset, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight - BaseScreen2.headerHeight * 2 - 5);
				if (index == this.selectedIndex) {
					g.setColor(16765440);
					g.fillRect(0, y, selnoVo.MainCanvas.screenWidth, 49);
				}
				RoomInfo item = (RoomInfo) this.items.elementAt(index);
				if (item.image != null) {
					g.drawImage(item.image, 4, y + 1, 0);
				}
				int nameWidth = Fonts.smallFont.textWidth(item.name);
				int nameOffset = 0;
				int ownerWidth = Fonts.smallFont.textWidth(new StringBuffer().append(Strings.getOwnerLabel()).append(": ").append(item.owner).toString());
				int ownerOffset = 0;
				// Only the selected row's name and owner line are oscillated, and only when wider
				// than the space left for them.
				if (index == this.selectedIndex) {
					if (nameWidth > selnoVo.MainCanvas.screenWidth - 30) {
						bounce(this.selectedNameOscillator, nameWidth - (selnoVo.MainCanvas.screenWidth - 30));
					}
					nameOffset = this.selectedNameOscillator.position;
					if (ownerWidth > selnoVo.MainCanvas.screenWidth - 20) {
						bounce(this.priceOscillator, ownerWidth - (selnoVo.MainCanvas.screenWidth - 20));
					}
					ownerOffset = this.priceOscillator.position;
				}
				String name = item.name;
				String levelText = new StringBuffer("Level: ").append(item.levelNumber).append("+").append(item.levelPercent).append("%").toString();
				String ownerText = new StringBuffer().append(Strings.getOwnerLabel()).append(": ").append(item.owner).toString();
				// The left clip keeps a scrolled name from running over the row image.
				g.setClip(20, this.scrollOffset, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight - BaseScreen2.headerHeight * 2 - 5);
				Fonts.mainFont.drawText(g, name, nameOffset + 20, y, 0);
				g.setClip(5, this.scrollOffset, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight - BaseScreen2.headerHeight * 2 - 5);
				Fonts.smallFont.drawText(g, levelText, 7, y + 34, 0);
				g.setClip(0, this.scrollOffset, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight - BaseScreen2.headerHeight * 2 - 5);
				Fonts.smallFont.drawText(g, ownerText, 7 + ownerOffset, y + 17, 0);
				g.drawImage(goldIcon, selnoVo.MainCanvas.screenWidth - 25, y + 16, 0);
				Fonts.mainFont.drawText(g, String.valueOf(item.price), selnoVo.MainCanvas.screenWidth - 30, y + 17, 1);
				y += 50;
			}
		}
		// Detail page: the name and the bracketed subtitle are centred when they fit, and
		// oscillate from x 20 when they are wider than screenWidth - 20.
		if (this.mode == 1) {
			g.translate(0, -this.scrollOffset);
			final int nameWidth = Fonts.smallFont.textWidth(this.selectedItem.name);
			final int subtitleWidth = Fonts.smallFont.textWidth(new StringBuffer("( ").append(this.selectedItem.subtitle).append(" )").toString());
			if (nameWidth > selnoVo.MainCanvas.screenWidth - 20) {
				bounce(this.nameOscillator, nameWidth - (selnoVo.MainCanvas.screenWidth - 40));
			}
			if (subtitleWidth > selnoVo.MainCanvas.screenWidth - 20) {
				bounce(this.selectedPriceOscillator, subtitleWidth - (selnoVo.MainCanvas.screenWidth - 40));
			}
			final int nameOffset = this.nameOscillator.position;
			final int subtitleOffset = this.selectedPriceOscillator.position;
			if (nameWidth > selnoVo.MainCanvas.screenWidth - 20) {
				Fonts.mainFont.drawText(g, this.selectedItem.name, nameOffset + 20, 15, 0);
			} else {
				Fonts.mainFont.drawText(g, this.selectedItem.name, selnoVo.MainCanvas.screenWidth / 2 + 5, 15, 3);
			}
			if (subtitleWidth > selnoVo.MainCanvas.screenWidth - 20)
				Fonts.mainFont.drawText(g, new StringBuffer("( ").append(this.selectedItem.subtitle).append(" )").toString(), subtitleOffset + 20, 35, 0);
			else
				Fonts.mainFont.drawText(g, new StringBuffer("( ").append(this.selectedItem.subtitle).append(" )").toString(), selnoVo.MainCanvas.screenWidth / 2, 35, 3);
			if (this.selectedItem.image != null) {
				final Fonts font = Fonts.mainFont;
				final String itemName = this.selectedItem.name;
				final int textWidth = font.textWidth(itemName);
				if (nameWidth > selnoVo.MainCanvas.screenWidth - 20) {
					g.drawImage(this.selectedItem.image, nameOffset + 5, 17, 0);
				} else {
					g.drawImage(this.selectedItem.image, selnoVo.MainCanvas.screenWidth / 2 - textWidth / 2 - 10, 17, 0);
				}
			}
			g.drawImage(goldIcon, selnoVo.MainCanvas.screenWidth / 2 - 20, 55, 0);
			Fonts.mainFont.drawText(g, String.valueOf(this.selectedItem.price), selnoVo.MainCanvas.screenWidth / 2 + 2, 56, 0);
			final String levelLine = new StringBuffer().append(Strings.getLevelLabel()).append(": ").append(this.selectedItem.level).append("/").append(this.selectedItem.maxValue).toString();
			String priceLine = new StringBuffer().append(Strings.getPriceLabel()).append(": ").append(Utils.formatGrouped(this.selectedItem.totalCost)).append(" ").append(Strings.getGoldUnit()).append(" - ").append(Utils.formatGrouped(this.selectedItem.cost)).append(" ").append(Strings.getCashUnit()).toString();
			String levelText = new StringBuffer("Level: ").append(this.selectedItem.levelNumber).append("+").append(this.selectedItem.levelPercent).append("%").toString();
			String bonusLine = new StringBuffer().append(Strings.getBonusLabel()).append(": ").append(this.selectedItem.bonus).toString();
			Fonts.smallFont.drawText(g, levelLine, selnoVo.MainCanvas.screenWidth / 2, 75, 3);
			Fonts.smallFont.drawText(g, priceLine, selnoVo.MainCanvas.screenWidth / 2, 90, 3);
			Fonts.smallFont.drawText(g, levelText, selnoVo.MainCanvas.screenWidth / 2, 105, 3);
			g.setColor(1521982);
			g.fillRect(selnoVo.MainCanvas.screenWidth / 2 - 54, 120, 110, 17);
			g.setColor(2378093);
			g.fillRect(selnoVo.MainCanvas.screenWidth / 2 - 54 + 1, 121, 108, 15);
			// Scales the percent to the 108-pixel track. Example: 50% gives 50 * 108 / 100 = 54
			// pixels.
			int percent = this.selectedItem.levelPercent;
			int barWidth = percent * 108 / 100;
			g.setColor(16767817);
			g.fillRect(selnoVo.MainCanvas.screenWidth / 2 - 54 + 1, 121, barWidth, 15);
			Fonts.mainFont.drawText(g,new StringBuffer().append(this.selectedItem.progressValue).append("/").append(this.selectedItem.progressMax).toString() , selnoVo.MainCanvas.screenWidth / 2 - 54 + 55, 120, 2);
			
			Fonts.smallFont.drawText(g, bonusLine, selnoVo.MainCanvas.screenWidth / 2, 140, 3);
			// With no entries, a wrapped empty-list message replaces the timer rows.
			if (this.selectedItem.subItemNames.length == 0) {
				final String emptyText = Strings.getEmptyText();
				final String[] lines = Fonts.smallFont.wrapText(emptyText, selnoVo.MainCanvas.screenWidth - 50);
				for (int line = 0; line < lines.length; ++line) {
					Fonts.mainFont.drawText(g, lines[line], selnoVo.MainCanvas.screenWidth / 2, 185 + line * 15, 3);
				}
			} else {
				final int[] remaining = new int[this.selectedItem.subItemNames.length];
				for (int slot = 0; slot < this.selectedItem.subItemNames.length; ++slot) {
					// Remaining seconds are end - now, since elapsed is now - end and is
					// subtracted from 0. Example: end 1090 and now 1030 give 60. Once expired, the
					// timer is zeroed and later frames keep the last text.
					if (this.timers[slot] != 0L) {
						this.timerStamps[slot] = System.currentTimeMillis() / 1000L;
						if (this.timerStamps[slot] > this.timers[slot]) {
							this.timerStamps[slot] = 0L;
							this.timers[slot] = 0L;
						}
						final long elapsed = this.timerStamps[slot] - this.timers[slot];
						remaining[slot] -= elapsed;
						this.remainingTexts[slot] = Utils.formatTime(remaining[slot]);
					}
					Fonts.mainFont.drawText(g, this.selectedItem.subItemNames[slot], selnoVo.MainCanvas.screenWidth / 2, 165 + slot * 30, 3);
					Fonts.smallFont.drawText(g, new StringBuffer().append(Strings.getRemainingLabel()).append(": ").append(this.remainingTexts[slot]).toString(), selnoVo.MainCanvas.screenWidth / 2, 180 + slot * 30, 3);
				}
			}
		}
		// Undoes every translation, so the base class paints in plain screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		super.paint(g);
	}
}

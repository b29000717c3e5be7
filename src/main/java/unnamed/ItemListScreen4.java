/*
 * Shows a scrollable grid of the gear whose kind matches TerrainMidlet.myInfo.slotId, with the
 * selected piece's title, price and bonuses in panels below it. setItems filters the full list and
 * sizes the grid. updateSelection fills the texts and picks the center command from the prices
 * that exist. update turns key presses and pointer taps or drags into a new selection or scroll
 * target. The target lives in scrollX, tick eases the drawn offset scrollY toward it, and paint
 * shifts the grid by scrollY; grid geometry sits in static fields, so all instances share it.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen4 extends GameScreen {

	
	/**
	 * Scroll target in pixels; updateSelection and pointer drags set it, and tick moves scrollY
	 * toward it.
	 */
	public static int scrollX;
	private int screenWidth = MainCanvas.screenWidth;
	/**
	 * Number of grid rows: the item count divided by columns, rounded up.
	 */
	private static int pageCount;
	private static int cellSize;
	private static int offsetX;
	private static int offsetY;
	/**
	 * Offset actually drawn; tick eases it toward scrollX and clamps it to 0..maxScroll.
	 */
	private static int scrollY;
	/**
	 * Carries the easing remainder between ticks, kept to 0..15 by tick.
	 */
	private static int scrollVelocity;
	private static int scrollDelta;
	/**
	 * Row count times cell size minus 70, so short lists give a negative value, and tick then
	 * keeps scrollY at 0.
	 */
	private static int maxScroll;
	/**
	 * Unfiltered list last passed to setItems.
	 */
	private static Vector allItems = new Vector();
	private static int columns = 8;

	Gear selected;
	public static ItemListScreen4 instance;
	/**
	 * Index into visibleItems, not allItems.
	 */
	private int selectedIndex;
	private Vector visibleItems = new Vector();
	private static int dragStartScroll = 0;
	private static boolean dragStarted = false;
	/**
	 * Starts as the number of 16-pixel rows in the item image; setItems replaces it with the
	 * filtered count, which the key handlers use as their limit.
	 */
	private int itemCount = BattleCanvas.itemImage.getHeight() / 16;
	private Cursor nameScroller = new Cursor(0, 1);
	private Cursor infoScroller = new Cursor(0, 1);
	private String selectedName = "";
	private String selectedTitle = "";
	private String selectedInfo = "";
	
	/**
	 * Moves the scroll target so the selected row shows near the top of the grid: with 8 columns,
	 * 20-pixel cells and no offset, index 17 is row 2, giving 2*20 - 20 = 20, then clamped to
	 * 0..maxScroll.
	 */
	private void updateSelection() {
		selected = (Gear) visibleItems.elementAt(selectedIndex);
		selectedName = selected.describeBonuses();
		selectedTitle = selected.name + " (lvl " + selected.rank + ")";
		// A value of -1 in xuPrice or luongPrice means that price is absent. The dash appears only when
		// both prices are shown.
		String luongText = (selected.xuPrice == -1 ? "" : "-") + Utils.formatGrouped((long) selected.luongPrice) + " " + Strings.secondaryCurrency();
		selectedInfo = Strings.priceLabel() + ": " + (selected.xuPrice == -1 ? "" : selected.xuPrice + Strings.primaryCurrency())
				+ (selected.luongPrice == -1 ? "" : luongText)
				+ (selected.daysLeft >= 0 ? "(" + selected.daysLeft + Strings.daysSuffix() + ")" : "");
		updateMenu();
		// Restart the bonus text scroll for the new item.
		nameScroller.offset = 0;
		// keep the selected row inside the visible grid area
		scrollX = selectedIndex/columns*cellSize + offsetY -20;
		if (scrollX < 0) {
			scrollX = 0;
		}
		if (scrollX > maxScroll) {
			scrollX = maxScroll;
		}
	}
	
	/**
	 * Both prices give a Menu command holding score and rank, and only a luongPrice gives rank.
	 * Any other case, including no selection, gives score. New commands are built on each call.
	 */
	private void updateMenu() {
		Command2 scoreCommand = new Command2(Strings.scoreCommandLabel(), new ShowScoreCommand(this));
		Command2 rankCommand = new Command2(Strings.rankCommandLabel(), new ShowRankCommand(this));
        Command2 batchMenuCommand = new Command2("Menu", new BatchMenuCommand(scoreCommand, rankCommand));
		if (selected != null) {
			if (selected.luongPrice != -1 && selected.xuPrice != -1) {
				centerCommand = batchMenuCommand;
			} else if (selected.xuPrice == -1 && selected.luongPrice != -1) {
				centerCommand = rankCommand;
			} else {
				centerCommand = scoreCommand;
			}
		} else centerCommand = scoreCommand;
	}

	public final Gear getSelected() {
		return (Gear) visibleItems.elementAt(this.selectedIndex);
	}

	/**
	 * Keeps only entries whose kind equals the current slotId and resets to the first one; at
	 * least one must match, since element 0 is read at once. With 13 matches and 8 columns there
	 * are 2 rows, so maxScroll is 2*20 - 70 = -30.
	 */
	public final void setItems(final Vector items) {
		selectedIndex = 0;
		allItems = items;
		visibleItems.removeAllElements();
		for (int i = 0; i < allItems.size(); i++) {
			Gear item = (Gear) allItems.elementAt(i);
			if (item.kind == TerrainMidlet.myInfo.slotId) {
				visibleItems.addElement(item);
			}
		}
		itemCount = visibleItems.size();
		pageCount = visibleItems.size() / columns;
		if (visibleItems.size() % columns != 0) {
			pageCount++;
		}
		maxScroll = pageCount * cellSize - 10 * 7;
		selected = (Gear) visibleItems.elementAt(selectedIndex);
		selectedName = selected.describeBonuses();
		selectedTitle = selected.name;
		// onEnter and each selection change rebuild this text with both prices.
		selectedInfo = "Giá: "+selected.xuPrice+Strings.primaryCurrency()+"("+selected.daysLeft+"ngày)";
	}

	@Override
	public final void paint(final Graphics g) {
		super.paint(g);
		int itemX;
		int itemY;
		int cell = selectedIndex;
		g.setColor(0x3A7AB8);
		g.fillRoundRect(screenWidth / 2 - 85, posY + 2 * 11 + 1, 170, 78, 6, 6);
		int startX = screenWidth / 2 - 78;
		int startY = posY + 29;
		// Clip to the grid area so rows scrolled out of it are not drawn.
		g.setClip(startX - 2, startY - 2, 170, 72);
		itemX = 0;
		itemY = 0;
		g.translate(0, -scrollY);
		g.setColor(0xFFDB49);

		for (int i = 0; i < visibleItems.size(); i++) {
			Gear item = (Gear) visibleItems.elementAt(i);
			int x = (cellSize * itemX) + startX + offsetX;
			int y = (cellSize * itemY) + startY + offsetY;

			// The highlight is filled before the icon so it sits behind it, and it is larger for
			// the 40-pixel pointer cells.
			if (i == cell) {
				g.fillRect(x - (MainCanvas.hasPointerEvents ? 12 : 2), y - (MainCanvas.hasPointerEvents ? 12 : 2), (MainCanvas.hasPointerEvents ? 40 : 20), (MainCanvas.hasPointerEvents ? 40 : 20));
			}
			
			if (item.stacked) {
				g.setColor(0x55A4F2);
				g.fillRect(x, y, 16, 16);
				// Restore the highlight color for the next cell.
				g.setColor(0xFFDB49);
			}
			
			item.drawIcon(g, x, y);
			
			// Fill left to right and wrap to the next row after columns cells.
			itemX++;
			if (itemX == columns) {
				itemX = 0;
				itemY++;
			}
		}
		g.setClip(0, 0, 1000, 1000);
		// Cancel all vertical translation so the panels below use screen positions.
		g.translate(0, -g.getTranslateY());

		int baseY = posY + 103;
		
		int baseX = screenWidth / 2 - 85;
		MonsterData info = TerrainMidlet.myInfo;
		String dps = Strings.balanceLabel()+": "+Utils.formatGrouped(info.xu) + " "
				+ Strings.primaryCurrency() + "-"
				+ Utils.formatGrouped((long) info.luong) + " "
				+ Strings.secondaryCurrency();
		
		int nameWidth = Fonts.primary.getWidth(selectedName);
		int infoWidth = Fonts.primary.getWidth(selectedInfo);
		// texts wider than the panel scroll back and forth
		if (nameWidth > 155) {
			// The swing range is the overflow beyond 150 pixels, so a 200-pixel text travels 50.
			Utils.stepOscillator(nameScroller, nameWidth - 150);
		}
		if (infoWidth > 155) {
			Utils.stepOscillator(infoScroller, infoWidth - 150);
		}
		int nameScrollX = nameScroller.offset;
		int infoScrollX = infoScroller.offset;
		Fonts.primary.drawString(g,dps,screenWidth/2,baseY -1,3);
		g.setColor(0x24496D);
		g.fillRoundRect(baseX, baseY +14 , 2 * 85,16, 6, 6);
		g.fillRoundRect(baseX, baseY +34, 2 * 85,16, 6, 6);
		g.fillRoundRect(baseX, baseY +54, 2 * 85,16, 6, 6);
		// Clip the three text bands so scrolled text stays within the panel width.
		g.setClip(baseX, baseY, 2 * 85,panelWidth);
		Fonts.heading.drawString(g, selectedTitle, baseX + 6, baseY +15, 0);
		Fonts.secondary.drawString(g, selectedInfo, baseX + 6 + infoScrollX, baseY +35, 0);
		Fonts.secondary.drawString(g, selectedName, baseX + 6 + nameScrollX, baseY +55, 0);
		paintOverlay(g);
	}

	/**
	 * Pointer devices get 4 columns of 40-pixel cells and keypads get 8 columns of 20-pixel cells,
	 * so both rows are 160 pixels wide. These fields are static, so the last constructed screen
	 * sets them for every instance.
	 */
	public ItemListScreen4() {
		leftCommand = new Command2(Strings.itemListLeftLabel(), new ItemListLeftCommand(this));
		posX = MainCanvas.screenWidth / 2 - 85;
		posY = (MainCanvas.screenHeight - BaseScreen2.bottomBarHeight) / 2 - 85;
		panelWidth = 180;
		title = Strings.itemListTitle();
		rowCount = 4;
		computePanelHeight();

		if (MainCanvas.hasPointerEvents) {
			columns = 4;
			offsetX = (10 - 1);
			offsetY =(10 - 5);
		} else {
			columns = 8;
			offsetX = 0;
			offsetY = 0;
		}
		cellSize = MainCanvas.hasPointerEvents ? 10 * 4 : 10 * 2;
	}

	@Override
	public final void onEnter(BaseScreen2 ps) {
		super.onEnter(ps);
		scrollX = 0;
		// updateSelection reads visibleItems at selectedIndex, so setItems must run before the
		// screen is entered.
		updateMenu();		updateSelection();
	}

	@Override
	public final void update() {
		super.update();
		// Each key flag is cleared on use so one press moves once; 4 and 6 step back or forward
		// and wrap at the ends.
		if (MainCanvas.keysPressed[4]) {
			MainCanvas.keysPressed[4] = false;
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = itemCount - 1;
			}
			updateSelection();
		}
		if (MainCanvas.keysPressed[6]) {
			MainCanvas.keysPressed[6] = false;
			selectedIndex++;
			if (selectedIndex > itemCount - 1) {
				selectedIndex = 0;
			}
			updateSelection();
		}
		if (MainCanvas.keysPressed[8]) {
			MainCanvas.keysPressed[8] = false;
			// 8 and 2 move a whole row, stopping at the last or first item instead of wrapping.
			selectedIndex = selectedIndex + columns;
			if (selectedIndex > itemCount - 1) {
				selectedIndex = itemCount - 1;
			}
			updateSelection();
		}
		if (MainCanvas.keysPressed[2]) {
			MainCanvas.keysPressed[2] = false;
			selectedIndex = selectedIndex - columns;
			if (selectedIndex < 0) {
				selectedIndex = 0;
			}
			updateSelection();
		}
		if (MainCanvas.pointerDown) {
			int maxPage = pageCount;
			// On the first frame of a drag the drawn offset is remembered, then the target follows
			// the finger: dragging up 30 pixels raises it by 30, capped at rows*40 - 40.
			if (!dragStarted) {
				dragStartScroll = scrollY;
				dragStarted = true;
			}
			scrollX = dragStartScroll + (MainCanvas.pointerStartY - MainCanvas.pointerY);
			if (scrollX < 0) {
				scrollX = 0;
			}
			if (scrollX > (maxPage * 40) - 40) {
				scrollX = (maxPage * 40) - 40;
			}
		}
		if (MainCanvas.pointerUp) {
			int py = posY;
			int px = posX;
			dragStarted = false;
			int cell = -1;
			// a short tap inside the grid selects the cell under the pointer
			if (Math.abs(MainCanvas.pointerStartY - MainCanvas.pointerY) < 10 && MainCanvas.isPointerInRect(px, py + 20, 160, 80)) {
				// The row comes from the vertical position plus scroll, and the column from the
				// horizontal position minus an 8-pixel margin. With 40-pixel cells, 4 columns, 50
				// pixels down and 90 across, the cell is 1*4 + 2 = 6.
				cell = ((MainCanvas.pointerY - py - 20) + scrollX)
						/ cellSize * columns + ((MainCanvas.pointerX - px - 8) / cellSize);
			}
			if (cell != -1) {
				// Tapping the already selected cell runs its center command.
				if (cell == selectedIndex) {
					if (centerCommand != null)
						centerCommand.action.run();
				}
				selectedIndex = cell;
				// Clamp, since a tap below the last item computes an index past the end.
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}
				if (selectedIndex > visibleItems.size()-1) {
					selectedIndex = visibleItems.size()-1;
				}
				updateSelection();
			}
		}
	}

	@Override
	public final void tick() {
		super.tick();
		// ease the scroll position towards the target
		if (scrollY != scrollX) {
			// Each tick adds four times the remaining gap to the velocity, moves by velocity/16
			// and keeps the low 4 bits as carry, so about a quarter of the gap closes per tick:
			// from 0 toward 40 the offset goes 10, 17, 23.
			scrollDelta = (scrollX - scrollY) << 2;
			scrollVelocity += scrollDelta;
			scrollY += scrollVelocity >> 4;
			scrollVelocity &= 0xf;
		}
		if (scrollY > maxScroll) {
			scrollY = maxScroll;
		}
		// When maxScroll is negative, this check runs last and leaves the offset at 0.
		if (scrollY<0) {
			scrollY = 0;
		}
	}
}

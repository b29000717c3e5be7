/*
 * Upgrade screen for one piece of gear, built on the item picker and shared through INSTANCE. The
 * player picks upgrade materials (ids 105-116) plus at most one special add-on (ids 117-120);
 * setChosenCount caps materials at four kinds and twenty pieces. The header shows the current and
 * next-level icons and a success rate and xu cost computed from the static tables. The flags
 * upgradePending, showingResult, confirming and quantityMode, checked in that order, decide which
 * soft keys buildButtons installs and whether handleSoftKeys scrolls the grid or waits. The action
 * classes flip confirming and showingResult through the static bridges and call buildButtons.
 * After StartUpgradeAction sends the request, refreshVisibleItems enters the pending state,
 * onUpgradeResult stores the answer, and the next handleSoftKeys tick applies it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import selnoVo.MainCanvas;

public final class UpgradeMenu extends ItemPickerScreen {

	/**
	 * Power of each material, indexed by id minus 105. The 12 entries match ids 105-116.
	 */
	private static int[] materialValues = { 1, 4, 16, 64, 256, 1024, 4096, 16384, 40000, 100000, 250000, 625000 };

	/**
	 * Divisor per enhance level for slot types 1 and 2. All three rate tables have 16 entries, one
	 * per level.
	 */
	private static int[] rateTableSpecial = { 4, 9, 33, 132, 177, 256, 656, 2880, 3968, 16000, 63000, 262000, 1134000, 5228000, 27115000, 187500000 };

	/**
	 * Divisor per level for slot types other than 0, 1, 2 and 5.
	 */
	private static int[] rateTableNormal = { 6, 14, 50, 256, 320, 512, 1024, 5120, 6016, 23000, 91000, 368000, 1552000, 6971000, 35239000, 237500000 };

	/**
	 * Divisor per level for slot types 0 and 5.
	 */
	private static int[] rateTableZero = { 18, 42, 132, 627, 864, 1360, 2816, 13824, 17792, 62000, 218000, 796000, 3019000, 12215000, 55604000, 337500000 };

	/**
	 * Xu cost indexed by the item's current level. Levels past the end pay the last entry.
	 */
	private static int[] upgradeCosts = { 15540, 31260, 53960, 98810, 155920, 220800, 304480, 354720, 433760, 506400, 1120480, 2017920, 3461760, 5684160, 12026240, 15039360 };

	/**
	 * Success-rate cap per level. Its length of 16 is also the level at which isMaxLevel reports
	 * true.
	 */
	private static int[] maxChancePercents = { 80, 75, 70, 65, 60, 55, 50, 45, 40, 35, 30, 25, 20, 15, 10, 5 };

	public static final UpgradeMenu INSTANCE = new UpgradeMenu();

	private static final int[] tierColors = { 0xFFFFFF, 0xFFDD49, 0xFF9900, 0xFF6600, 0xFF3300, 0xFF0000 };

	/**
	 * Loaded once for the header arrow. If loading fails it stays null, and drawHeader skips the
	 * arrow.
	 */
	private static Image arrowImage;
	static {
		try {
			arrowImage = Image.createImage("/map/arrow.png");
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}

	}

	private final MessageBox confirmPanel = new MessageBox();

	private final MessageBox resultPanel = new MessageBox();

	/**
	 * confirming and showingResult are also written by the action classes through setConfirming
	 * and setShowingResult.
	 */
	private boolean confirming = false;
	private boolean showingResult = false;
	/**
	 * Set by refreshVisibleItems after a request is sent. While it is true, no soft keys exist and
	 * handleSoftKeys only waits for upgradeResult.
	 */
	private boolean upgradePending = false;
	private int upgradeTimer = 0;
	/**
	 * null means no server answer yet. onUpgradeResult fills it, and handleSoftKeys clears it once
	 * applied.
	 */
	private Boolean upgradeResult = null;
	/**
	 * The level reported by the server, written into selectedItem.enhanceLevel when the answer is
	 * applied.
	 */
	private byte upgradeResultCode = 0;

	public UpgradeMenu() {
		pickTitle = "N\u00e2ng c\u1ea5p trang b\u1ecb";
		// The same limit of 20 is hard-coded in setChosenCount.
		maxTotal = 20;
		panelHeight = 190;
	}

	/**
	 * Counts pieces of materials only. The special add-on does not count toward the limit of 20.
	 */
	private int totalChosenCount() {
		int sum = 0;
		for (int i = 0; i < chosenEntries.size(); i++) {
			ChosenEntry entry = (ChosenEntry) chosenEntries.elementAt(i);
			if (isMaterial(entry.item)) {
				sum += entry.count;
			}
		}
		return sum;
	}

	/**
	 * Package-level bridges like this one let the action classes read and change private state.
	 */
	static int sumMaterialsOf(UpgradeMenu menu) {
		return menu.totalChosenCount();
	}

	// Formats the cost with '.' as thousands separator
	private String formatCost() {
		int cost = computeUpgradeCost();
		if (cost < 1000) {
			return String.valueOf(cost);
		}
		else {
			StringBuffer buffer = new StringBuffer();
			String str = String.valueOf(cost);
			int len = str.length();
			for (int i = 0; i < len; i++) {
				// A dot goes before each digit that has a multiple of three digits after it. For
				// example, 1120480 (7 digits) gets dots before indexes 1 and 4, giving 1.120.480.
				if (i > 0 && (len - i) % 3 == 0) {
					buffer.append('.');
				}
				buffer.append(str.charAt(i));
			}
			return buffer.toString();
		}
	}

	/**
	 * Returns the chosen special add-on (first match, ids 117-120) or null. It is not the item
	 * being upgraded, which is the selectedItem field.
	 */
	private Gear findSelectedItem() {
		for (int i = 0; i < chosenEntries.size(); i++) {
			ChosenEntry entry = (ChosenEntry) chosenEntries.elementAt(i);
			if (isSpecialItem(entry.item)) {
				return entry.item;
			}
		}
		return null;
	}

	static Gear getSelectedItem(UpgradeMenu menu) {
		return menu.findSelectedItem();
	}

	static MessageBox getResultPanel(UpgradeMenu menu) {
		return menu.resultPanel;
	}

	/**
	 * True from level 16 upward, the length of maxChancePercents. With no item it is false.
	 */
	private boolean isMaxLevel() {
		if (selectedItem == null) {
			return false;
		}
		return selectedItem.enhanceLevel >= maxChancePercents.length;
	}

	// Ids 117-120: special add-on items, at most one can be chosen
	private static boolean isSpecialItem(Gear item) {
		return item.durability >= 117 && item.durability <= 120;
	}

	static boolean isMaterial(UpgradeMenu menu, Gear item) {
		return isMaterial(item);
	}

	static boolean setShowingResult(UpgradeMenu menu, boolean showingResult) {
		menu.showingResult = showingResult;
		return showingResult;
	}

	// Ids 105-116: upgrade materials
	private static boolean isMaterial(Gear item) {
		return item.durability >= 105 && item.durability <= 116;
	}

	// Success chance in percent: material value relative to the level's table entry, capped per level
	private int getSuccessRate() {
		if (selectedItem == null) {
			return 0;
		}
		long totalPower = 0L;
		for (int i = 0; i < chosenEntries.size(); i++) {
			ChosenEntry entry = (ChosenEntry) chosenEntries.elementAt(i);
			if (isMaterial(entry.item)) {
				int index = entry.item.durability - 105;
				// isMaterial already limits ids to 105-116, so this index stays within 0-11.
				if (index >= 0 && index < materialValues.length) {
					totalPower += (long) materialValues[index] * entry.count;
				}
			}
		}
		byte currentLevel = selectedItem.enhanceLevel;
		// Negative levels are treated as level 0 here and in computeUpgradeCost.
		if (currentLevel < 0) {
			currentLevel = 0;
		}
		byte slotType = selectedItem.slotType;
		int[] rateTable;
		if (slotType == 1 || slotType == 2) {
			rateTable = currentLevel < rateTableSpecial.length ? rateTableSpecial : rateTableSpecial;
			currentLevel = currentLevel < rateTableSpecial.length ? currentLevel : (byte) (rateTableSpecial.length - 1);
		}
		else if (slotType == 0 || slotType == 5) {
			rateTable = currentLevel < rateTableZero.length ? rateTableZero : rateTableZero;
			currentLevel = currentLevel < rateTableZero.length ? currentLevel : (byte) (rateTableZero.length - 1);
		}
		else {
			rateTable = currentLevel < rateTableNormal.length ? rateTableNormal : rateTableNormal;
			currentLevel = currentLevel < rateTableNormal.length ? currentLevel : (byte) (rateTableNormal.length - 1);
		}
		// Power is kept in long before scaling. For example, a slot type 3 item at level 0 with
		// two of id 105 gives 2*100/6 = 33%. A slot type 0 item with five of id 106 gives 2000/18
		// = 111, which is capped to 80.
		int rate = (int) (totalPower * 100L / rateTable[currentLevel]);
		int maxRate;
		if (currentLevel < maxChancePercents.length) {
			maxRate = maxChancePercents[currentLevel];
		}
		else {
			maxRate = maxChancePercents[maxChancePercents.length - 1];
		}
		if (rate > maxRate) {
			rate = maxRate;
		}
		return rate;
	}

	static int getUpgradeCost(UpgradeMenu menu) {
		return menu.computeUpgradeCost();
	}

	static MessageBox getConfirmPanel(UpgradeMenu menu) {
		return menu.confirmPanel;
	}

	static boolean setConfirming(UpgradeMenu menu, boolean confirming) {
		menu.confirming = confirming;
		return confirming;
	}

	/**
	 * Xu cost for the current level, or 0 with no item. For example, level 2 costs 53960, and
	 * level 20 costs the last entry, 15039360.
	 */
	private int computeUpgradeCost() {
		if (selectedItem == null) {
			return 0;
		}
		byte currentLevel = selectedItem.enhanceLevel;
		if (currentLevel < 0) {
			currentLevel = 0;
		}
		if (currentLevel < upgradeCosts.length) {
			int adjusted = upgradeCosts[currentLevel];
			return adjusted;
		}
		return upgradeCosts[upgradeCosts.length - 1];
	}

	static int countMaterialSlots(UpgradeMenu menu) {
		return menu.countMaterials();
	}

	/**
	 * Counts material entries rather than pieces. setChosenCount uses it to allow at most four
	 * kinds, and StartUpgradeAction uses it to size the request arrays.
	 */
	private int countMaterials() {
		int count = 0;
		for (int i = 0; i < chosenEntries.size(); i++) {
			ChosenEntry entry = (ChosenEntry) chosenEntries.elementAt(i);
			if (isMaterial(entry.item)) {
				count++;
			}
		}
		return count;
	}

	// Restricts the picker to materials and special items
	private void clampScroll() {
		// Sixteen ids: 105-116 in slots 0-11, then 117-120 in slots 12-15.
		int[] allowed = new int[16];
		for (int i = 0; i < 12; i++) {
			allowed[i] = 105 + i;
		}
		for (int i = 0; i < 4; i++) {
			allowed[12 + i] = 117 + i;
		}
		super.setAllowedIds(allowed);
	}

	@Override
	protected final int drawHeader(Graphics g, int y, int centerX) {
		if (selectedItem == null) {
			return y;
		}
		y += 4;
		int iconSize = 24;
		if (isMaxLevel()) {
			int boxX = centerX - iconSize / 2;
			g.setColor(0x3A7AB8);
			g.fillRect(boxX, y, iconSize, iconSize);
			selectedItem.drawIcon(g, boxX + 4, y + 4);
		}
		else {
			int oldX = centerX - 38;
			int oldY = y + 4;
			g.setColor(0x3A7AB8);
			g.fillRect(oldX, y, iconSize, iconSize);
			selectedItem.drawIcon(g, oldX + 4, oldY);
			int arrowCenter = oldX + 24 + 8;
			int arrowY = y + 8;
			if (arrowImage != null) {
				int arrowW = arrowImage.getWidth();
				int arrowH = arrowImage.getHeight();
				Utils.drawClipped(g, arrowImage, 0, 0, arrowW, arrowH, 2, arrowCenter, arrowY, 0);
			}
			int nextX = arrowCenter + 12 + 8;
			int nextY = oldY;
			g.setColor(0x55A4F2);
			g.fillRect(nextX, y, iconSize, iconSize);
			// Draw the icon as it will look one level higher
			byte currentEnhance = selectedItem.enhanceLevel;
			// The level is restored right after drawing, so isMaxLevel below and the stats still
			// see the real level.
			selectedItem.enhanceLevel++;
			selectedItem.drawIcon(g, nextX + 4, nextY);
			selectedItem.enhanceLevel = currentEnhance;
		}
		y += iconSize + 4;
		String name = selectedItem.name;
		Fonts.normal.drawString(g, name, centerX, y, 2);
		y += 12 + 2;
		if (isMaxLevel()) {
			Fonts.highlight.drawString(g, "Trang b\u1ecb \u0111\u00e3 \u0111\u1ea1t", centerX, y, 2);
			y += 12 + 2;
			Fonts.highlight.drawString(g, "c\u1ea5p \u0111\u1ed9 t\u1ed1i \u0111a", centerX, y, 2);
		}
		else {
			Fonts.normal.drawString(g, new StringBuffer().append("T\u1ec9 l\u1ec7: ").append(getSuccessRate()).append("%").toString(), centerX, y, 2);
			y += 12 + 2;
			Fonts.normal.drawString(g, new StringBuffer().append("Ph\u00ed: ").append(formatCost()).append(" xu").toString(), centerX, y, 2);
		}
		y += 12 + 6;
		return y;
	}

	@Override
	public final void handleSoftKeys() {
		if (MainCanvas.keysPressed[5] || BaseScreen2.isKeyPressed((byte) 2)) {
			MainCanvas.keysPressed[5] = false;
			if (centerKey != null && centerKey.action != null) centerKey.action.run();
		}
		if (MainCanvas.keysPressed[12] || BaseScreen2.isKeyPressed((byte) 0)) {
			MainCanvas.keysPressed[12] = false;
			if (leftKey != null && leftKey.action != null) leftKey.action.run();
		}
		if (MainCanvas.keysPressed[13] || BaseScreen2.isKeyPressed((byte) 1)) {
			MainCanvas.keysPressed[13] = false;
			if (rightKey != null && rightKey.action != null) rightKey.action.run();
		}
		if (upgradePending) {
			upgradeTimer++;
			// Apply the server's answer once it has arrived
			if (upgradeResult != null && upgradeTimer >= 0) {
				upgradePending = false;
				upgradeTimer = 0;
				if (selectedItem != null) {
					selectedItem.enhanceLevel = upgradeResultCode;
				}
				// A fixed success or failure text is shown only when the result panel is not
				// already visible, so a message already on screen is kept.
				if (upgradeResult != null && upgradeResult.booleanValue()) {
					if (!resultPanel.isVisible()) {
						resultPanel.show("N\u00e2ng c\u1ea5p th\u00e0nh c\u00f4ng!");
					}
				}
				else if (upgradeResult != null && !resultPanel.isVisible()) {
					resultPanel.show("N\u00e2ng c\u1ea5p th\u1ea5t b\u1ea1i!");
				}
				showingResult = true;
				upgradeResult = null;
				// Materials are consumed either way, so the selection is cleared and the id filter
				// applied again before the OK key is built.
				clearChosen();
				clampScroll();
				buildButtons();
			}
			// While waiting, the grid neither scrolls nor takes input.
			return;
		}

		if (showingResult) {
			return;
		}
		if (confirming) {
			return;
		}
		// Smooth scrolling towards the target with 4 fractional bits
		if (scrollY != scrollTarget) {
			int diff = scrollTarget - scrollY;
			// Velocity keeps the leftover fraction. For example, from 0 toward 10 the velocity
			// becomes 40, scrollY moves by 2 and 8 remains for the next tick.
			scrollVelocity += diff << 2;
			scrollY += scrollVelocity >> 4;
			scrollVelocity &= (1 << 4) - 1;
		}
		// These bounds come from the last paint. When the content is shorter than the view, both
		// the position and the target are pinned to 0.
		int maxScroll = contentHeight - viewHeight;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		if (scrollY > maxScroll) {
			scrollY = maxScroll;
		}
		if (scrollY < 0) {
			scrollY = 0;
		}
		if (scrollTarget > maxScroll) {
			scrollTarget = maxScroll;
		}
		if (scrollTarget < 0) {
			scrollTarget = 0;
		}
		if (quantityMode) {
			handleQuantityTouch();
		}
		else {
			handleKeys();
			handleTouch();
		}
	}

	@Override
	public final void paint(Graphics g) {
		int padding = 10;
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		if (selectedItem == null) {
			super.paint(g);
			return;
		}
		int panelX = MainCanvas.screenWidth / 2 - panelWidth / 2;
		int panelY = MainCanvas.screenHeight / 2 - panelHeight / 2;
		panelY -= padding;
		BaseScreen2.drawPanel(panelX, panelY, panelWidth, panelHeight, g);
		int centerX = MainCanvas.screenWidth / 2;
		int y = panelY + 8;
		String title = pickTitle;
		int titleW = Fonts.title.stringWidth(title) + 16;
		g.setColor(0x3A7AB8);
		g.fillRect(centerX - titleW / 2, y - 2, titleW, 18);
		Fonts.title.drawString(g, title, centerX, y, 2);
		y += 18;
		int afterHeader = drawHeader(g, y, centerX);
		columns = (panelWidth - (padding << 1)) / cellSize;
		if (columns < 4) {
			columns = 4;
		}
		int gridWidth = columns * cellSize;
		int gridX = panelX + (panelWidth - gridWidth) / 2;
		// viewTop, viewHeight and contentHeight are recomputed on every frame, and handleSoftKeys
		// reads them for scroll clamping.
		viewTop = afterHeader;
		viewHeight = panelY + panelHeight - viewTop - padding;
		// Rows are rounded up. For example, 9 items in 4 columns give 3 rows.
		contentHeight = ((visibleItems.size() + columns - 1) / columns) * cellSize;
		g.setColor(0x2A4A6A);
		g.fillRect(gridX - 2, viewTop - 2, gridWidth + 4, viewHeight + 4);
		g.setClip(gridX, viewTop, gridWidth, viewHeight);
		g.translate(0, -scrollY);
		for (int i = 0; i < visibleItems.size(); i++) {
			int col = i % columns;
			int row = i / columns;
			int cellX = gridX + col * cellSize;
			int cellY = viewTop + row * cellSize;
			Gear item = (Gear) visibleItems.elementAt(i);
			boolean selected = i == selectedIndex;
			int chosen = chosenCountOf(item);
			remainingOf(item);
			drawCell(g, cellX, cellY, item, selected, chosen);
		}
		g.translate(0, scrollY);
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		if (quantityMode && quantityItem != null) {
			int qCx = MainCanvas.screenWidth / 2;
			int qCy = MainCanvas.screenHeight / 2;
			drawQuantityPanel(g, qCx, qCy);
		}
		if (confirming) {
			// The prompt is rebuilt every frame, so it shows the current rate and cost and the
			// target level, current plus one.
			String msg = new StringBuffer().append("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n n\u00e2ng c\u1ea5p ").append(selectedItem.name).append(" l\u00ean c\u1ea5p ").append(selectedItem.enhanceLevel + 1).append(" v\u1edbi ph\u00ed ").append(formatCost()).append(" xu kh\u00f4ng?\nT\u1ec9 l\u1ec7 th\u00e0nh c\u00f4ng: ").append(getSuccessRate()).append("%").toString();
			confirmPanel.show(msg);
			confirmPanel.paint(g);
		}
		if (showingResult) {
			resultPanel.paint(g);
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		// Touch devices get the full padding under the labels; other devices get 3 pixels.
		int bottomPad = MainCanvas.hasPointerEvents ? padding : 3;
		if (leftKey != null) {
			Fonts.normal.drawString(g, leftKey.label, 5, MainCanvas.screenHeight - Fonts.normal.getHeight() - bottomPad, 0);
		}
		if (centerKey != null) {
			Fonts.normal.drawString(g, centerKey.label, MainCanvas.centerX, MainCanvas.screenHeight - Fonts.normal.getHeight() - bottomPad, 2);
		}
		if (rightKey != null) {
			Fonts.normal.drawString(g, rightKey.label, MainCanvas.screenWidth - 5, MainCanvas.screenHeight - Fonts.normal.getHeight() - bottomPad, 1);
		}
	}

	@Override
	protected final void drawCell(Graphics g, int x, int y, Gear item, boolean selected, int chosen) {
		int iconX = x + (cellSize - 16) / 2;
		int iconY = y + (cellSize - 16) / 2;
		if (selected) {
			g.setColor(0xFFDB49);
			g.fillRect(x, y, cellSize, cellSize);
		}
		if (chosen > 0) {
			g.setColor(0x55A4F2);
			g.fillRect(iconX, iconY, 16, 16);
		}
		item.drawIcon(g, iconX, iconY);
		if (isSpecialItem(item)) {
			g.setColor(0x00FF00);
			g.fillRect(x + 1, y + 1, 4, 4);
		}
	}

	@Override
	protected final void setChosenCount(Gear item, int count) {
		if (item == null) {
			return;
		}
		if (isSpecialItem(item)) {
			// Only one special item may be chosen; replace the previous one
			for (int i = 0; i < chosenEntries.size(); i++) {
				ChosenEntry entry = (ChosenEntry) chosenEntries.elementAt(i);
				if (isSpecialItem(entry.item)) {
					entry.item.stacked = false;
					entry.item.badgeCount = 0;
					chosenEntries.removeElementAt(i);
					break;
				}
			}
			if (count > 0) {
				ChosenEntry newEntry = new ChosenEntry(item, 1);
				chosenEntries.addElement(newEntry);
				item.stacked = true;
				item.badgeCount = 1;
			}
			else {
				item.stacked = false;
				item.badgeCount = 0;
			}
			return;
		}
		if (count <= 0) {
			for (int i = 0; i < chosenEntries.size(); i++) {
				ChosenEntry entry = (ChosenEntry) chosenEntries.elementAt(i);
				if (entry.item == item) {
					chosenEntries.removeElementAt(i);
					break;
				}
			}
			item.stacked = false;
			item.badgeCount = 0;
			return;
		}
		int maxQty = item.stackCount;
		// At most 20 materials in total
		int remainingSpace = 20 - totalChosenCount() + chosenCountOf(item);
		if (remainingSpace < maxQty) {
			maxQty = remainingSpace;
		}
		if (count > maxQty) {
			count = maxQty;
		}
		if (count <= 0) {
			item.stacked = false;
			item.badgeCount = 0;
			return;
		}
		for (int i = 0; i < chosenEntries.size(); i++) {
			ChosenEntry entry = (ChosenEntry) chosenEntries.elementAt(i);
			if (entry.item == item) {
				entry.count = count;
				item.stacked = true;
				item.badgeCount = count;
				return;
			}
		}
		// A fifth material kind is ignored, and its flags stay untouched.
		if (countMaterials() < 4) {
			ChosenEntry newEntry = new ChosenEntry(item, count);
			chosenEntries.addElement(newEntry);
			item.stacked = true;
			item.badgeCount = count;
		}
	}

	/**
	 * The answer is only stored and logged here, and the server's message is shown. handleSoftKeys
	 * applies the level and ends the waiting state on its next tick.
	 */
	public final void onUpgradeResult(boolean success, byte resultCode, String message) {
		upgradeResult = new Boolean(success);
		upgradeResultCode = resultCode;
		System.out.println(new StringBuffer().append("Upgrade result: ").append(success).append(" ").append(resultCode).append(" ").append(message).toString());
		resultPanel.show(message);
	}

	/**
	 * Opens the picker on the given item and resets every upgrade state and panel, so nothing
	 * carries over from an earlier session.
	 */
	public final void openFor(Gear item) {
		super.open(item);
		confirming = false;
		showingResult = false;
		upgradePending = false;
		upgradeTimer = 0;
		upgradeResult = null;
		confirmPanel.hide();
		resultPanel.hide();
		clampScroll();
		buildButtons();
	}

	@Override
	protected final void buildButtons() {
		if (upgradePending) {
			leftKey = null;
			centerKey = null;
			rightKey = null;
			return;
		}
		if (showingResult) {
			leftKey = null;
			centerKey = new Command2("OK", new DismissResultAction(this));
			rightKey = null;
			return;
		}
		if (confirming) {
			leftKey = new Command2(Strings.yesLabel(), new StartUpgradeAction(this));
			centerKey = null;
			rightKey = new Command2(Strings.noLabel(), new CancelUpgradeAction(this));
			return;
		}
		if (quantityMode) {
			leftKey = null;
			centerKey = new Command2("OK", new ConfirmUpgradeAction(this));
			rightKey = new Command2("H\u1ee7y", new CloseMenuAction2(this));
			return;
		}
		if (!isMaxLevel()) {
			leftKey = new Command2("N\u00e2ng c\u1ea5p", new RequestUpgradeAction(this));
		}
		else {
			leftKey = null;
		}
		centerKey = new Command2(Strings.selectLabel(), new SelectItemAction4(this));
		rightKey = new Command2(Strings.closeLabel(), new ExitGameAction2(this));
	}

	@Override
	protected final void selectCurrent() {
		if (selectedIndex < 0 || selectedIndex >= visibleItems.size()) {
			return;
		}
		quantityItem = (Gear) visibleItems.elementAt(selectedIndex);
		if (isSpecialItem(quantityItem)) {
			// Special items toggle directly without a quantity prompt
			Gear currentSelected = findSelectedItem();
			if (currentSelected == quantityItem) {
				setChosenCount(quantityItem, 0);
			}
			else {
				setChosenCount(quantityItem, 1);
			}
			quantityItem = null;
		}
		else {
			quantity = chosenCountOf(quantityItem);
			if (quantity <= 0) {
				quantity = 1;
			}
			quantityMode = true;
			buildButtons();
		}
	}

	@Override
	protected final void confirmQuantity() {
		if (quantityItem != null) {
			setChosenCount(quantityItem, quantity);
		}
		quantityMode = false;
		quantityItem = null;
		buildButtons();
	}

	/**
	 * Enters the waiting state after a request is sent. Clearing upgradeResult drops any earlier
	 * answer, so only a new onUpgradeResult ends the wait.
	 */
	public final void refreshVisibleItems() {
		upgradePending = true;
		upgradeTimer = 0;
		upgradeResult = null;
		buildButtons();
	}
}

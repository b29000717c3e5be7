/*
 * Runs the equipment screen for the player's current character slot. reload() filters the shared
 * allEquips into equipList, snapshots the five equipped slots through saveState(), then recomputes
 * stat totals (recalcStats) and per-stat differences (updateStats). update() turns key presses and
 * pointer taps into a new selectedIndex, tick() eases the grid scroll toward scrollTarget, and
 * paint() draws slots, grid, currency and stats from this shared state. equip() copies the
 * selected item into TerrainMidlet.myInfo.frontBody, and close() or restoreSaved() puts the
 * snapshot back, so reload() must run before either.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipScreen extends GameScreen
{
	public static EquipScreen INSTANCE;

	public static Image[] equipImages;
	/**
	 * Pixel offset the grid should scroll to. It is static, so every instance shares it with
	 * scrollPos; updateStats and pointer drags set it, and tick moves scrollPos toward it.
	 */
	private static int scrollTarget;
	/**
	 * the scroll position of the item list
	 */
	private static int scrollPos;
	/**
	 * Carries the fractional part of the scroll step in sixteenths of a pixel between ticks;
	 * scrollDelta is four times the remaining distance in those units.
	 */
	private static int scrollAccel;
	private static int scrollDelta;
	public static ItemDetailScreen itemSelector = new ItemDetailScreen();
	public static Vector allEquips = new Vector();
	/**
	 * Copy of equipList.size() taken each tick; the left and right keys wrap around with it.
	 */
	private int itemCount;
	private int selectedIndex;
	/**
	 * Number of grid rows: items divided by columns, rounded up.
	 */
	private int pageCount;

	/**
	 * Maps slot index to Gear.slotType; with the identity table 0..4, paint and equip find the
	 * slot whose value equals an item's slotType.
	 */
	private byte[] slotTypes;

	int[] equippedIds;

	public Vector equipList = new Vector();
	/**
	 * id of equipped items for each slot
	 */
	public short[] slotIds = new short[5];

	/**
	 * Refers to the same Vector that reload() filled; restoreSaved() puts it back into equipList.
	 */
	private Vector savedList;
	/**
	 * copy of equipped item for each slot
	 */
	private Gear[] savedSlots;
	private int selectedSlot;
	private int screenWidth = MainCanvas.screenWidth;
	/**
	 * total stat values with the current equipment
	 */
	private int[] statValues;

	private int nameOffset;
	private int nameX;
	private String selectedName;
	/**
	 * Position and step for the back-and-forth scroll of the currency line; subNameScroll does the
	 * same for the selected item's name. Both are driven by scrollText.
	 */
	private Cursor nameScroll;
	private Cursor subNameScroll;
	private Gear[] slotDisplay;
	private ItemSet previewSet;
	private int dragStartY;
	private boolean dragging;
	/**
	 * Centres of the five slot boxes, placed relative to the screen centre and posY; paint and the
	 * selection frame use them.
	 */
	private int[] slotX;
	private int[] slotY;
	private Command2 menuCommand;
	private Command2 backCommand;
	/**
	 * Grid geometry, chosen in the constructor by whether the device has pointer events.
	 */
	private int cellSize;
	private int columns;
	private int cellOffset;

	public EquipScreen()
	{
		statValues = new int[5];
		nameOffset = -1;
		selectedName = "";
		nameScroll = new Cursor(0, 1);
		subNameScroll = new Cursor(0, 1);
		slotDisplay = new Gear[5];
		previewSet = null;
		dragStartY = 0;
		dragging = false;
		slotTypes = (new byte[] { 0, 1, 2, 3, 4 });
		equippedIds = new int[5];
		savedList = new Vector();
		savedSlots = new Gear[5];
		// Centres the panel horizontally and places it vertically above the middle of the area
		// below the header.
		posX = MainCanvas.screenWidth / 2 - 75;
		posY = (MainCanvas.screenHeight - BaseScreen2.headerHeight) / 2
				- 85;
		panelHeight = 150;
		panelWidth = 170;
		int[] aX_s = new int[5];
		aX_s[0] = (screenWidth / 2) - 52;
		aX_s[1] = (screenWidth / 2) - 77;
		aX_s[2] = (screenWidth / 2) - 27;
		aX_s[3] = (screenWidth / 2) - 37;
		aX_s[4] = (screenWidth / 2) - 67;
		slotX = aX_s;
		int[] aY_s = new int[5];
		aY_s[0] = posY + 33;
		aY_s[1] = posY + 55;
		aY_s[2] = posY + 55;
		aY_s[3] = posY + 83;
		aY_s[4] = posY + 83;
		slotY = aY_s;
		menuCommand = new Command2("Menu", new MenuBuilderAction(
				this));
		leftCommand = menuCommand;
		backCommand = new Command2(Strings.selectLabel(),
				new RefreshAction6(this));
		rightCommand = backCommand;
		checkCommand = new Command2(Strings.checkLabel()
				, new ChangeCheckAction(this));
		title = Strings.title();

		{
			rowCount = 4;
			computePanelHeight();
			// Both layouts fill the 62-pixel list clip used in paint. Touch gives 2 columns of 30
			// pixels with a 5-pixel inset, and keys give 3 columns of 20 pixels.
			if (MainCanvas.hasPointerEvents)
			{
				cellSize = 30;
				columns = 2;
				cellOffset = 5;
			}
			else
			{
				cellSize = 20;
				columns = 3;
				cellOffset = 0;
			}
		}
	}

	/**
	 * Gán danh sách trang bị cho người chơi
	 * 
	 * @param el
	 *            Danh sách trang bị
	 */
	public static void setAllEquips(Vector el)
	{
		// Replaces only the shared reference; equipList keeps its old contents until reload()
		// filters again.
		EquipScreen.allEquips = el;
	}

	/**
	 * Thêm trang bị vào cuối danh sách trang bị
	 * 
	 * @param item
	 *            Trang bị cần thêm vào
	 */
	public static void addEquip(Gear item)
	{
		// Appends without stacking, unlike addOrStack.
		EquipScreen.allEquips.addElement(item);
	}

	/**
	 * Thêm trang bị vào danh sách trang bị, nếu có thể thì gộp
	 * 
	 * @param equip
	 *            Trang bị cần thêm
	 * @param isbefore
	 *            true để cộng số lượng của trang bị mới, false để cộng thêm 1
	 */
	public static void addOrStack(Gear equip, boolean isbefore)
	{
		// A stackable (iconMode) entry with the same durability absorbs the new item. Example: an
		// existing stack of 3 and an incoming stack of 5 gives 8 when isbefore is true, or 4 when
		// it is false. Only the first match is changed.
		for (int j = 0; j < allEquips.size(); j++)
		{
			Gear item = (Gear) allEquips.elementAt(j);
			if (item.iconMode && item.durability == equip.durability)
			{
				if (!isbefore)
				{
					item.stackCount += 1;
				}
				else
				{
					item.stackCount += equip.stackCount;
				}
				return;
			}
		}
		// With no stack to merge into, the icon comes from ImageCache if present; otherwise a
		// request is sent, and setIconById can assign the image later.
		if (ImageCache.hasImage(equip.durability))
		{
			equip.icon = ImageCache.getImage(equip.durability);
		}
		else
		{
			Analytics.getInstance().requestIcon((byte) 0, equip.durability, (byte) -1);
		}
		allEquips.insertElementAt(equip, 0);
	}

	/**
	 * Hiệu ứng đổi một đoạn text
	 */
	private static void scrollText(Cursor effect, int r)
	{
		// Moves position by step and turns around at the ends. Example with r = 20 and step -1
		// from 0: position falls to -21, where |−21| > 20 flips the step, then rises to 6, where 6
		// > 5 flips it again, so the text swings between -21 and 6.
		effect.position += effect.step;
		if (effect.step == -1 && Math.abs(effect.position) > r)
		{
			effect.step = -effect.step;
		}
		if (effect.step == 1 && effect.position > 5)
		{
			effect.step = -effect.step;
		}
	}

	/**
	 * Vẽ thông tin bên cạnh màn hình trang bị
	 * 
	 * @param g
	 *            Đối tượng đồ họa
	 */
	private void drawStats(Graphics g)
	{
		// Level and level percent go in the header row; below it each of the five stat rows sits
		// 18 pixels apart.
		String level = "Level: "
				+ Integer.toString(TerrainMidlet.myInfo.level);
		Fonts.labelFont.drawText(g, level, screenWidth / 2 + 24,
				posY + 22, 3);
		Fonts.labelFont.drawText(g, TerrainMidlet.myInfo.levelPercent
				+ "%", screenWidth / 2 + 75, posY + 22, 3);
		for (int j = 0; j < 5; j++)
		{
			// j << 4 selects the j-th 16-pixel-high icon in the stat icon sheet.
			Utils.drawClipped(g, Assets.statIcons, 0, j << 4, 16, 16, 0,
					(screenWidth / 2) - 1, posY + 46 + j
							* 18, 3);
			g.setColor(2378093);
			g.fillRect(MainCanvas.screenWidth / 2 + 9, posY + 38 + j
					* 18, 35, 16);
			g.fillRect(MainCanvas.screenWidth / 2 + 46, posY + 38 + j
					* 18, 18, 16);
			g.fillRect(MainCanvas.screenWidth / 2 + 66, posY + 38 + j
					* 18, 19, 16);
			MonsterData info = TerrainMidlet.myInfo;
			// Differences are shown as absolute values. The sign is carried by the font picked
			// from frontHits/backHits, which updateStats sets: 0 neutral, 1 increase, 2 decrease.
			String left = Integer
					.toString(Math.abs(info.frontCounters[j]));
			String right = Integer
					.toString(Math.abs(info.backCounters[j]));

			Fonts.neutralFont.drawText(g,
					Integer.toString(statValues[j]), screenWidth
							/ 2 + 26, posY + 39 + j * 18,
					3);
			if (info.frontHits[j] == 0)
			{
				Fonts.neutralFont.drawText(g, left, screenWidth
						/ 2 + 56,
						posY + 39 + j * 18, 3);
			}
			if (info.frontHits[j] == 2)
			{
				Fonts.decreaseFont.drawText(g, left, screenWidth
						/ 2 + 56,
						posY + 39 + j * 18, 3);
			}
			if (info.frontHits[j] == 1)
			{
				Fonts.increaseFont.drawText(g, left, screenWidth
						/ 2 + 56,
						posY + 39 + j * 18, 3);
			}
			if (info.backHits[j] == 0)
			{
				Fonts.neutralFont.drawText(g, right,
						screenWidth / 2 + 75,
						posY + 39 + j * 18, 3);
			}
			if (info.backHits[j] == 2)
			{
				Fonts.decreaseFont.drawText(g, right,
						screenWidth / 2 + 75,
						posY + 39 + j * 18, 3);
			}
			if (info.backHits[j] == 1)
			{
				Fonts.increaseFont.drawText(g, right,
						screenWidth / 2 + 75,
						posY + 39 + j * 18, 3);
			}
		}
	}

	/**
	 * Cập nhật các trang bị trong danh sách
	 */
	private void refreshSlots()
	{
		for (int j = 0; j < 5; j++)
		{
			// Shows each equipped item, but prefers the list entry with the same score so the slot
			// draws the same object as the grid.
			Gear newItemSet = TerrainMidlet.myInfo.frontBody.equipped[j] != null ? TerrainMidlet.myInfo.frontBody.equipped[j]
					: null;
			slotDisplay[j] = newItemSet;
			if (newItemSet != null)
			{
				Gear itemSet = findById(newItemSet.score);
				if (itemSet != null)
				{
					slotDisplay[j] = itemSet;
				}
			}
		}
	}

	/**
	 * Cập nhật thông tin hiện tại
	 */
	private void updateStats()
	{
		// Compares the selected item with whatever sits in its slotType slot and stores the
		// difference per stat in myInfo's counters, which drawStats reads.
		if (equipList.isEmpty())
		{
			return;
		}
		Gear selected = getSelected();
		MonsterData info = TerrainMidlet.myInfo;
		if (selected == null)
		{
			return;
		}
		Gear equipped = info.frontBody.equipped[selected.slotType];

		{
			// A stackable or tier-1 selection is compared with itself, so every difference comes
			// out 0 and is drawn in the neutral font.
			if (selected.iconMode || selected.tier == 1)
			{
				equipped = selected;
			}
		}

		int[] targetFlats = selected.flatBonus;
		int[] targetPercents = selected.percentBonus;
		int[] currentFlats;
		int[] currentPercents;
		if (equipped != null)
		{
			currentFlats = equipped.flatBonus;
			currentPercents = equipped.percentBonus;
		}
		else
		{
			currentFlats = null;
			currentPercents = null;
		}
		for (int j = 0; j < 5; j++)
		{
			int targetFlat;
			int targetPercent;
			if (selected != null)
			{
				targetFlat = targetFlats[j];
				targetPercent = targetPercents[j];
			}
			else
			{
				targetFlat = 0;
				targetPercent = 0;
			}
			int currentFlat;
			int currentPercent;
			if (equipped != null)
			{
				currentFlat = currentFlats[j];
				currentPercent = currentPercents[j];
			}
			else
			{
				currentFlat = 0;
				currentPercent = 0;
			}
			// Example: a target flat bonus of 12 against an equipped 8 gives a counter of 4 and
			// hits 1, drawn in the increase font. With an empty slot, the difference is the target
			// value itself.
			if (equipped != null)
			{
				info.frontCounters[j] = targetFlat - currentFlat;
				info.backCounters[j] = targetPercent - currentPercent;
			}
			else
			{
				// nothing equipped in this slot: compare against an empty item
				equipped = new Gear();
				for (int n = 0; n < 5; n++)
				{
					equipped.flatBonus[j] = 0;
					equipped.percentBonus[j] = 0;
				}
				currentFlats = equipped.flatBonus;
				info.frontCounters[j] = targetFlat - currentFlats[j];
				currentPercents = equipped.percentBonus;
				info.backCounters[j] = targetPercent - currentPercents[j];
			}
			if (info.frontCounters[j] == 0)
			{
				info.frontHits[j] = 0;
			}
			else if (info.frontCounters[j] > 0)
			{
				info.frontHits[j] = 1;
			}
			else
			{
				info.frontHits[j] = 2;
			}
			if (info.backCounters[j] == 0)
			{
				info.backHits[j] = 0;
			}
			else if (info.backCounters[j] > 0)
			{
				info.backHits[j] = 1;
			}
			else
			{
				info.backHits[j] = 2;
			}
		}
		updateSelectionText();
		subNameScroll.position = -1;
		// Brings the selection's row near the top of the 60-pixel window. Example: 3 columns,
		// 20-pixel cells, index 7 gives row 2, so 40 + 0 - 20 = 20. With 4 rows, yMax = 80 - 60 =
		// 20. When yMax is negative (few rows), the target ends negative, and tick then holds
		// scrollPos at 0.
		scrollTarget = selectedIndex / this.columns * cellSize
				+ cellOffset - 20;
		if (scrollTarget < 0)
		{
			scrollTarget = 0;
		}
		int yMax = pageCount * cellSize - 60;
		if (scrollTarget > yMax)
		{
			scrollTarget = yMax;
		}
	}

	/**
	 * Lấy trang bị hiện tại được chọn
	 */
	public final Gear getSelected()
	{
		// Expects selectedIndex to be in range; onEnter and update clamp it. An empty list returns
		// null before indexing.
		if (equipList.size() > 0)
		{
			return (Gear) equipList.elementAt(selectedIndex);
		}
		return null;
	}

	/**
	 * Tìm một trang bị có id tương ứng
	 * 
	 * @param id
	 *            ID cần tìm kiếm
	 */
	public final Gear findById(int id)
	{
		// Equipment is identified by score; the first match wins.
		for (int j = 0; j < equipList.size(); j++)
		{
			Gear equip = (Gear) equipList.elementAt(j);
			if (equip.score == id)
			{
				return equip;
			}
		}
		return null;
	}

	/**
	 * Gán icon cho một trang bị đã có
	 * 
	 * @param id
	 *            ID của trang bị cần gán icon
	 * @param img
	 *            Icon
	 */
	public final void setIconById(int id, Image img)
	{
		// Fills in the icon on every stackable entry with that durability in both lists, so a late
		// icon reaches all copies.
		for (int j = 0; j < allEquips.size(); j++)
		{
			Gear equip = (Gear) allEquips.elementAt(j);
			if (equip.iconMode && equip.durability == id)
			{
				equip.icon = img;
			}
		}
		for (int j = 0; j < equipList.size(); j++)
		{
			Gear equip = (Gear) equipList.elementAt(j);
			if (equip.iconMode && equip.durability == id)
			{
				equip.icon = img;
			}
		}
	}

	/**
	 * Giảm số trang bị đi
	 * 
	 * @param id
	 *            ID của trang bị
	 * @param quantity
	 *            số lượng cần giảm
	 */
	public final void reduceCount(int id, int quantity)
	{
		// Non-stackable items match on score and stackable ones on durability. Only the first
		// match is reduced. Example: a stack of 2 reduced by 3 is set to 0 and removed. Removing
		// inside the loop is fine because the loop breaks right after.
		for (int j = 0; j < equipList.size(); j++)
		{
			Gear equip = (Gear) equipList.elementAt(j);
			if (!equip.iconMode)
			{
				if (equip.score == id)
				{
					equip.stackCount -= quantity;
					if (equip.stackCount <= 0)
					{
						equip.stackCount = 0;
						equipList.removeElement(equip);
					}
					break;
				}
				else
				{
					continue;
				}
			}
			else if (equip.durability == id)
			{
				equip.stackCount -= quantity;
				if (equip.stackCount <= 0)
				{
					equip.stackCount = 0;
					equipList.removeElement(equip);
				}
				break;
			}
			else
			{
				continue;
			}
		}
	}

	@Override
	public final void paint(Graphics g)
	{
		super.paint(g);
		g.setColor(16767817);
		// The two gold rectangles and the dark outer one frame the slot that matches the selected
		// item's type.
		g.drawRect(slotX[selectedSlot] - 9, slotY[selectedSlot] - 9,
				17, 17);
		g.drawRect(slotX[selectedSlot] - 10, slotY[selectedSlot] - 10,
				19, 19);
		g.setColor(1521982);
		g.drawRect(slotX[selectedSlot] - 11, slotY[selectedSlot] - 11,
				21, 21);
		for (int j = 0; j < 5; j++)
		{
			int y = slotY[j];
			int x = slotX[j];
			g.setColor(4156571);
			g.fillRoundRect(x - 10, y - 10, 20, 20, 4, 4);
			g.setColor(16774532);
			g.fillRect(x - 9, y - 9, 18, 18);
			if (slotDisplay[j] != null)
			{
				slotDisplay[j].drawIcon(g, slotX[j] - 8,
						slotY[j] - 8);
			}
			else
			{
				Utils
						.drawClipped(g, BattleCanvas.itemImage,
								0, 0, 16, 16, 0, slotX[j],
								slotY[j], 3);
			}
		}
		MonsterData info = TerrainMidlet.myInfo;
		byte type = info.slotId;
		// A VIP character slot previews backBody; others preview frontBody. The sprite uses frame
		// 4 for three of every five frames and frame 5 for the other two.
		previewSet = TerrainMidlet.isVip[info.slotId] ? info.backBody
				: info.frontBody;
		BattleUnit.drawUnitSprite(g, type,
				MainCanvas.frameCount % 5 <= 2 ? 4 : 5,
				MainCanvas.screenWidth / 2 - 52, posY + 71, 0,
				previewSet);

		int listY = posY + 102;
		int listX = screenWidth / 2 - 78;
		g.setColor(4156571);
		g.fillRoundRect(screenWidth / 2 - 86, posY + 96, 72, 67, 6, 6);
		g.setColor(4156571);
		g.drawRoundRect(screenWidth / 2 - 86, posY + 96, 72, 67, 6, 6);
		// The clip limits drawing to the visible grid window, and the translation shifts rows up
		// by scrollPos.
		g.setClip(listX - 1, listY - 1, 62, 60);
		g.translate(0, -scrollPos);
		int slot = 0;
		int i = 0;
		// Item j goes to column i of row slot, wrapping after columns items. Example: with 3
		// columns, index 4 lands in row 1, column 1.
		for (int j = 0; j < equipList.size(); j++)
		{
			Gear equip = (Gear) equipList.elementAt(j);
			int x = listX + cellSize * i + cellOffset;
			int y = listY + cellSize * slot + cellOffset;
			if (equip != null)
			{
				// Background fills are layered, so a later one hides an earlier one: equipped,
				// then tier-1, then the VIP match, then expired (daysLeft 0), then the larger gold
				// selection square.
				if (info.frontBody.equipped[equip.slotType] != null
						&& equip.score == info.frontBody.equipped[equip.slotType].score)
				{
					g.setColor(4819660);
					g.fillRect(x, y, 16, 16);
				}
				if (equip.tier == 1)
				{
					g.setColor(5361158);
					g.fillRect(x, y, 16, 16);
					if (TerrainMidlet.isVip[info.slotId])
					{
						if (equip.durability == MonsterData.count)
						{
							g.setColor(5963263);
							g.fillRect(x, y, 16, 16);
						}
					}
				}
				if (equip.daysLeft == 0)
				{
					g.setColor(9014930);
					g.fillRect(x, y, 16, 16);
				}
				if (selectedIndex == j)
				{
					g.setColor(16767817);
					g.fillRect(x - 3, y - 3, 22, 22);
					Gear selected = (Gear) equipList
							.elementAt(selectedIndex);
					// paint also syncs selectedSlot to the selected item's type; the slot frame
					// drawn earlier in this call picks up the change on the next paint.
					for (int i2 = 0; i2 < slotTypes.length; i2++)
					{
						if (selected.slotType == slotTypes[i2])
						{
							selectedSlot = i2;
						}
					}
				}
				if (equip.stacked)
				{
					g.setColor(16777215);
					g.fillRect(x, y, 16, 16);
				}
				equip.drawIcon(g, x, y);
				if (!equip.iconMode)
				{
					// For equipment, draws 3 - count small dots 4 pixels apart, e.g. count 1 gives
					// two dots. They are black on the selected item so they show against the gold.
					for (int k2 = 0; k2 < 3 - equip.count; k2++)
					{
						if (j != selectedIndex)
						{
							g.setColor(16377901);
						}
						else
						{
							g.setColor(0);
						}
						g.fillRect(x + (k2 << 2), y, 2, 2);
					}
				}
			}
			i++;
			if (i == this.columns)
			{
				slot++;
				i = 0;
			}
		}
		g.setClip(0, 0, 1000, 1000);
		// Subtracting the current translation returns the origin to 0, undoing the grid scroll
		// before the fixed boxes are drawn.
		g.translate(0, -g.getTranslateY());
		g.setColor(1521982);
		g.setClip(screenWidth / 2 - 9, posY + 130, 95, 60);
		g.fillRoundRect(screenWidth / 2 - 9, posY + 130, 95, 16, 6, 6);
		g.fillRoundRect(screenWidth / 2 - 9, posY + 148, 95, 16, 6, 6);
		MonsterData info2 = TerrainMidlet.myInfo;
		// The currency line scrolls only when wider than 85 pixels, swinging by its width minus
		// 80.
		String name = Utils.formatGrouped(info2.xu) + " "
				+ Strings.levelLabel() + "-"
				+ Utils.formatGrouped((long) info2.luong) +" " + Strings.goldLabel();
		int width = Fonts.labelFont.textWidth(name);
		if (width > 85)
		{
			scrollText(nameScroll, width - 80);
		}
		int textX = nameScroll.position;
		Fonts.neutralFont.drawText(g, name, nameX + textX,
				posY + 131, 0);
		int diff = screenWidth / 2 - 4;
		int y = posY + 149;
		int pos = 0;
		String text = selectedName;
		pos = Fonts.labelFont.textWidth(text);
		int subOffset = pos;
		if (pos > 85)
		{
			scrollText(subNameScroll, subOffset - 80);
		}
		subOffset = subNameScroll.position;
		Fonts.accentFont.drawText(g, text, diff + nameOffset
				+ subOffset, y, 0);

		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		drawStats(g);
		paintOverlay(g);
	}

	@Override
	public final void onEnter(BaseScreen2 from)
	{

		// With an empty list the second clamp leaves -1. getSelected still returns null because it
		// checks the size first.
		if (selectedIndex < 0)
		{
			selectedIndex = 0;
		}
		if (selectedIndex > equipList.size() - 1)
		{
			selectedIndex = equipList.size() - 1;
		}
		if (getSelected() != null)
		{
			updateSelectionText();
		}
		super.onEnter(from);
	}

	@Override
	public final void update()
	{
		super.update();
		if (equipList.size() == 0)
		{
			return;
		}
		// Each key flag is cleared after use, so one press moves one step. Left and right wrap
		// around the list, while up and down move a whole row and clamp at the ends.
		if (MainCanvas.keysPressed[4])
		{
			MainCanvas.keysPressed[4] = false;
			selectedIndex--;
			if (selectedIndex < 0)
			{
				selectedIndex = itemCount - 1;
			}
			updateStats();
		}
		if (MainCanvas.keysPressed[6])
		{
			MainCanvas.keysPressed[6] = false;
			selectedIndex++;
			if (selectedIndex > itemCount - 1)
			{
				selectedIndex = 0;
			}
			updateStats();
		}
		if (MainCanvas.keysPressed[8])
		{
			MainCanvas.keysPressed[8] = false;
			selectedIndex += this.columns;
			if (selectedIndex > itemCount - 1)
			{
				selectedIndex = itemCount - 1;
			}
			updateStats();
		}
		if (MainCanvas.keysPressed[2])
		{
			MainCanvas.keysPressed[2] = false;
			selectedIndex -= this.columns;
			if (selectedIndex < 0)
			{
				selectedIndex = 0;
			}
			updateStats();
		}
		{
			if (MainCanvas.pointerDown)
			{
				// The drag remembers scrollPos at its start, and the target follows the finger.
				// Example: a press at y 200 dragged to 170 scrolls 30 pixels down.
				if (!dragging)
				{
					dragStartY = scrollPos;
					dragging = true;
				}
				scrollTarget = dragStartY
						+ (MainCanvas.pointerStartY - MainCanvas.pointerY);
			}
			// A release within 10 pixels of the press counts as a tap rather than a drag.
			if (MainCanvas.pointerUp)
			{
				dragging = false;
				if (Math.abs(MainCanvas.pointerStartY
						- MainCanvas.pointerY) < 10)
				{
					if (MainCanvas.isPointerInRect(screenWidth
							/ 2 - 78, posY + 102, 72, 67))
					{
						// Row is (scrollTarget + pointerY - posY - 105) / cellSize, and column is
						// (pointerX - posX - 6) / cellSize. Example: 30-pixel cells, 2 columns,
						// target 0, offsets 140 and 40 give row 1 and column 1, so index 3.
						// Tapping the item that is already selected runs rightCommand.
						int index = (scrollTarget + MainCanvas.pointerY
								- posY - 105)
								/ cellSize * this.columns
								+ (MainCanvas.pointerX - super.posX - 6)
								/ cellSize;
						if (index == selectedIndex && rightCommand != null)
						{
							rightCommand.action.run();
						}
						selectedIndex = index;
						if (selectedIndex < 0)
						{
							selectedIndex = 0;
						}
						if (selectedIndex > equipList.size() - 1)
						{
							selectedIndex = equipList.size() - 1;
						}
						updateSelectionText();
					}
					updateStats();
				}
			}
		}
	}

	/**
	 * Thêm trang bị vào danh sách và cập nhật thông tin
	 * 
	 * @param item
	 *            Trang bị cần thêm vào
	 */
	public final void addToList(Gear item)
	{
		// Puts the item first in both lists without any stacking check.
		allEquips.insertElementAt(item, 0);
		equipList.insertElementAt(item, 0);
	}

	@Override
	public final void tick()
	{
		super.tick();
		itemCount = equipList.size();
		if (scrollPos != scrollTarget)
		{
			// Moves a quarter of the remaining distance each tick. Example: from 0 toward 40,
			// delta 160 makes scrollPos 10 with remainder 0; next, distance 30 gives 120, so
			// scrollPos rises by 7 and 8 sixteenths are kept.
			scrollDelta = (scrollTarget - scrollPos) << 2;
			scrollAccel += scrollDelta;
			scrollPos += scrollAccel >> 4;
			scrollAccel &= 15;
		}

		pageCount = itemCount / this.columns;
		if (itemCount % this.columns != 0)
		{
			pageCount += 1;
		}
		// The grid can scroll no further than its height minus the 60-pixel window, and never
		// below 0.
		int yMax = pageCount * cellSize - 60;
		if (scrollPos > yMax)
		{
			scrollPos = yMax;
		}
		if (scrollPos < 0)
		{
			scrollPos = 0;
		}
		rightCommand = backCommand;
		leftCommand = menuCommand;
		// Tier-1 items are matched against MonsterData.count, so it is refreshed every tick from
		// the current slot's backFrames.
		MonsterData.count = TerrainMidlet.myInfo.backFrames[TerrainMidlet.myInfo.slotId][1];
	}

	public final void close()
	{
		// Reverts equipment and equipList to what saveState and reload recorded.
		transitioning = true;
		MainCanvas.clearDialog();
		restoreSaved();
	}

	public final void equip()
	{
		// Returns early for an empty list, no selection, or a stackable item; an expired item only
		// shows a message.
		if (equipList.isEmpty())
		{
			return;
		}
		Gear selected = getSelected();
		if (selected == null || selected.iconMode)
		{
			return;
		}

		if (selected.daysLeft == 0)
		{
			MainCanvas
					.showMessage("Trang bị đã hết hạn sử dụng, vui lòng gia hạn thêm.");
			return;
		}
		MonsterData info = TerrainMidlet.myInfo;
		// A tier-1 item never goes into a slot. It only logs an event and toggles hidden, or logs
		// and stops when it does not match MonsterData.count.
		if (selected.tier == 1)
		{
			if (selected.durability != MonsterData.count)
			{
				Analytics.getInstance().logEvent((byte) 1,
						selected.score);
				return;
			}

			if (TerrainMidlet.isVip[info.slotId])
			{
				Analytics.getInstance().logEvent((byte) 0,
						selected.score);
			}
			else
			{
				Analytics.getInstance().logEvent((byte) 1,
						selected.score);
			}
			selected.hidden = !selected.hidden;

			return;
		}
		else
		{

			// The item's rank must not exceed the player's level.
			if (selected.rank > info.level)
			{
				MainCanvas.showMessage(Strings.requirementPrefix()
						+ selected.rank + Strings.requirementSuffix());
				return;
			}
			{
				for (int j = 0; j < 5; j++)
				{
					// Stops if an item with the same score is already in any slot.
					if (info.frontBody.equipped[j] != null
							&& selected.score == info.frontBody.equipped[j].score)
					{
						return;
					}
				}
			}
			for (int j = 0; j < slotTypes.length; j++)
			{
				if (selected.slotType == slotTypes[j])
				{
					equippedIds[j] = selected.score;
				}
			}
		}

		short imageIdx;
		{
			// Takes the slot's frame index before the copy, and passes it to ItemSet.copyItem.
			imageIdx = info.frontFrames[info.slotId][selected.slotType];
		}
		ItemSet.copyItem(info.slotId, selected.slotType, imageIdx);
		info.clearAllCounters();
		// A Gear object is created only for an empty slot; otherwise the existing object is
		// overwritten in place. restoreSaved can undo this because saveState kept separate copies.
		if (info.frontBody.equipped[selected.slotType] == null)
		{
			info.frontBody.equipped[selected.slotType] = ItemSet
					.findItem(selected.kind, selected.slotType,
							selected.durability);
		}
		info.frontBody.equipped[selected.slotType]
				.copyFrom(selected);

		refreshSlots();
		recalcStats();
	}

	public final void showDetail()
	{
		// Stackable items show their expiry text instead of opening the detail dialog.
		Gear selected = getSelected();
		if (selected == null || selected.iconMode)
		{
			if (selected != null)
			{
				MainCanvas.showMessage(selected.expiryText);
			}
			return;
		}
		itemSelector.setItem(selected);
		MainCanvas.currentDialog = itemSelector;
	}

	public final void restoreSaved()
	{
		MonsterData info = TerrainMidlet.myInfo;
		for (int j = 0; j < savedSlots.length; j++)
		{
			try
			{
				if (savedSlots[j] != null)
				{
					// Slots that held an item at save time are put back, empty ones are emptied.
					// An exception skips only that slot.
					info.frontBody.equipped[j].copyFrom(savedSlots[j]);
				}
				else
				{
					info.frontBody.equipped[j] = null;
				}
			}
			catch (Exception e)
			{
			}
		}
		// equipList is the same Vector reload filled, so items added or removed since then stay
		// unless equipList was replaced.
		equipList = savedList;
	}

	public final void saveState()
	{
		// For each occupied slot, records its score, writes its durability into frontFrames, and
		// keeps a copy for restoreSaved. Empty slots get -1 and null.
		MonsterData info = TerrainMidlet.myInfo;
		for (int j = 0; j < 5; j++)
		{
			if (info.frontBody.equipped[j] != null)
			{
				slotIds[j] = (short) info.frontBody.equipped[j].score;
				info.frontFrames[info.slotId][j] = info.frontBody.equipped[j].durability;
				savedSlots[j] = new Gear();
				savedSlots[j].copyFrom(info.frontBody.equipped[j]);
			}
			else
			{
				slotIds[j] = -1;
				savedSlots[j] = null;
			}
			equippedIds[j] = slotIds[j];
		}

	}

	public final void reload()
	{
		// Order matters here: the snapshot is taken from the current equipment before counters are
		// reset and the list is rebuilt.
		transitioning = false;
		selectedIndex = 0;
		MonsterData info = TerrainMidlet.myInfo;
		MonsterData.count = info.backFrames[info.slotId][1];
		saveState();
		updateSelectionText();
		info.resetCounters();
		for (int j = 0; j < 5; j++)
		{
			if (info.frontBody.equipped[j] != null)
			{
				info.frontBody.equipped[j].updateCombatStats();
				Gear equip = info.frontBody.equipped[j];
				// Adds each equipped item's totalStats into resetStats after updateCombatStats
				// refreshes them.
				for (int i = 0; i < 5; i++)
				{
					info.resetStats[i] += equip.totalStats[i];
				}
			}
		}

		for (int j = 0; j < 5; j++)
		{
			equippedIds[j] = -1;
			slotIds[j] = -1;
		}
		equipList.removeAllElements();
		for (int i = 0; i < allEquips.size(); i++)
		{

			Gear item = (Gear) allEquips.elementAt(i);
			// Keeps only equipment whose kind equals the current character slot.
			if (!item.iconMode && item.kind == TerrainMidlet.myInfo.slotId)
			{
				equipList.addElement(item);
			}
		}

		short lastMaterial = -1;
		for (int j = 0; j < allEquips.size(); j++)
		{
			Gear item = (Gear) allEquips.elementAt(j);
			// Only the first item in each run of stackable entries with the same durability is
			// checked. If it has no icon, the icon is taken from the cache when present, and a
			// request is sent.
			if (item.iconMode && lastMaterial != item.durability)
			{
				lastMaterial = item.durability;
				if (item.icon == null)
				{
					if (ImageCache.hasImage(item.durability))
					{
						item.icon = ImageCache
								.getImage(item.durability);
					}
					Analytics.getInstance().requestIcon((byte) 0,
							lastMaterial, (byte) -1);
				}
			}
		}

		for (int j = 0; j < equipList.size(); j++)
		{
			Gear item = (Gear) equipList.elementAt(j);
			if (info.frontBody.equipped[item.slotType] != null)
			{
				// Makes each equipped slot carry the stats of its matching list item.
				if (info.frontBody.equipped[item.slotType].score == item.score)
				{
					info.frontBody.equipped[item.slotType].clearStats();
					info.frontBody.equipped[item.slotType]
							.copyStatsFrom(item);
				}
			}
		}

		// updateStats needs the rebuilt list, so it runs last.
		savedList = equipList;
		refreshSlots();
		recalcStats();
		updateStats();

	}

	/**
	 * Cập nhật lại giá trị của các thông số
	 */
	public final void recalcStats()
	{
		// Adds the flat and percent bonuses of all equipped slots, plus those of the VIP bonus
		// item, then applies per-stat formulas with integer division.
		MonsterData info = TerrainMidlet.myInfo;
		int[] flatStats = new int[5];
		int[] pctStats = new int[5];

		Gear bySlot = null;
		// For a VIP slot, the list item whose durability equals MonsterData.count adds its bonuses
		// on top of the equipped slots.
		if (TerrainMidlet.isVip[TerrainMidlet.myInfo.slotId])
		{
			for (int j = 0; j < equipList.size(); j++)
			{
				Gear item = (Gear) equipList.elementAt(j);
				if (item.durability == MonsterData.count)
				{
					bySlot = item;
					break;
				}
			}
		}

		for (int j = 0; j < 5; j++)
		{
			Gear equipped = info.frontBody.equipped[j];
			if (equipped != null)
			{
				for (int i = 0; i < 5; i++)
				{
					flatStats[i] += equipped.flatBonus[i];
					pctStats[i] += equipped.percentBonus[i];
				}
			}
		}
		if (bySlot != null)
		{
			for (int j = 0; j < 5; j++)
			{
				flatStats[j] += bySlot.flatBonus[j];
				pctStats[j] += bySlot.percentBonus[j];
			}
		}

		// Example: base 50, flat 5, percent 10 gives 500 + 1000 + 50 = 1550, plus 1050 * 10 / 100
		// = 105, so 1655.
		statValues[0] = info.baseStats[0] * 10 + 1000 + flatStats[0] * 10;
		statValues[0] += (info.baseStats[0] + 1000) * pctStats[0] / 100;
		short atk = ItemSet.findGroup(info.slotId).count;
		// Example: group count 200, base 20, flat 10, percent 5 gives 200 * (100 + 10 + 5) / 100 =
		// 230.
		statValues[1] = atk
				* (100
						+ (info.baseStats[1] + flatStats[1]) / 3 + pctStats[1]) / 100;
		// Example: base 8, flat 4, percent 25 gives 120, plus 30, so 150.
		statValues[2] = (info.baseStats[2] + flatStats[2]) * 10;
		statValues[2] += statValues[2] * pctStats[2] / 100;
		statValues[3] = (info.baseStats[3] + flatStats[3]) * 10;
		statValues[3] += statValues[3] * pctStats[3] / 100;
		statValues[4] = (info.baseStats[4] + flatStats[4]) * 10;
		statValues[4] += statValues[4] * pctStats[4] / 100;
	}

	/**
	 * Cập nhật lại tên của sản phẩm được chọn cần hiện lên
	 */
	public final void updateSelectionText()
	{
		// Resets the name offset and takes the name of the selected item; for equipment it also
		// calls buildDescription.
		nameOffset = -1;
		Gear equip = getSelected();
		if (equip != null)
		{
			nameX = screenWidth / 2 - 4;
			selectedName = equip.name;
			if (equip.iconMode)
			{
				String detail = equip.expiryText;
			}
			else
			{
				equip.buildDescription();
			}
			int width = Fonts.labelFont.textWidth(selectedName);
		}
	}

}

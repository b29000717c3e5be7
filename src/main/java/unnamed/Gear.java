/*
 * Holds one equipment item: display text, prices and expiry, five stats each with a flat and a
 * percent bonus, and six per-slot sprite entries. setStats splits interleaved flat/percent pairs
 * into the bonus arrays and derives totalStats against TerrainMidlet.myInfo.baseStats.
 * updateCombatStats redoes the totals from current values, and copyFrom or copyStatsFrom take them
 * from another Gear. A second pair set from setRawStats feeds only describeBonuses, while
 * buildDescription reads flatBonus and percentBonus. drawIcon paints either a sprite-sheet icon
 * with trails animated by MainCanvas.frameCount or a plain Image with counts; drawEquipped paints
 * one slot's part.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Gear
{
  /**
   * Side of the square the enhancement trails run around; the orbit helpers use cellSize - 2 = 19,
   * so one lap is 76 phase steps.
   */
  private static int cellSize = 0x15;
  public int score;
  public String name;
  public Image icon;
  public boolean hidden;
  public byte kind;
  public String expiryText;
  public byte count;
  public String baseText;
  public int[] linkedIds;
  public byte tier;
  public int value;
  public byte daysLeft;
  public int xuPrice;
  public boolean permanent;
  public byte rank;
  public int luongPrice;
  public int cost;
  public byte enhanceLevel;
  /**
   * Trail colors, indexed first by tier (0 to 4 in drawIcon) and then by dot position within a
   * trail.
   */
  private int[][] palette = Palette.orbitColors;
  /**
   * A 2-pixel head followed by five 1-pixel dots; the length of this array sets how many dots each
   * trail has.
   */
  private int[] dotSizes = { 2, 1, 1, 1, 1, 1 };
  /**
   * Gem background colors for level 4 and up, read at the level clamped to 16.
   */
  private int[] gemColors = Palette.glowColors;
  public int stackCount = 1;
  public int badgeCount = 1;
  public boolean dirty;
  /**
   * totalStats holds flat bonus plus a percent of the player's base stat, as derived in setStats
   * and updateCombatStats.
   */
  public short[] totalStats;
  public int[] flatBonus;
  public int[] percentBonus;
  /**
   * Filled only by setRawStats and read only by describeBonuses; clearStats, copyStatsFrom and
   * copyFrom leave them alone.
   */
  private int[] rawFlat;
  private int[] rawPercent;
  public boolean stacked;
  public boolean iconMode;
  public short durability;
  public byte slotType;
  public short[] statValues;
  public short[] statLimits;
  public byte[] statKinds;
  public byte[] statSigns;
  public byte[] offsetX;
  public byte[] offsetY;
  public short iconOffset;
  public byte quality;

  public Gear()
  {
    dirty = false;
    totalStats = new short[5];
    flatBonus = new int[5];
    percentBonus = new int[5];
    rawFlat = new int[5];
    rawPercent = new int[5];
    stacked = false;
    iconMode = false;
  }

  /**
   * Copies the first six entries of each array into new arrays, so later changes to the caller's
   * arrays do not reach this item; an array shorter than six throws.
   */
  public Gear(short durability, byte slotType, short[] statValues, short[] statLimits, byte[] statKinds, byte[] statSigns, byte[] offsetX, byte[] offsetY, short iconOffset, byte quality)
  {
	dirty = false;
	totalStats = new short[5];
    flatBonus = new int[5];
    percentBonus = new int[5];
    rawFlat = new int[5];
    rawPercent = new int[5];
    stacked = false;
    iconMode = false;
    this.durability = durability;
    this.slotType = slotType;
    this.statValues = new short[6];
    this.statLimits = new short[6];
    this.statKinds = new byte[6];
    this.statSigns = new byte[6];
    this.offsetX = new byte[6];
    this.offsetY = new byte[6];
    for (int i = 0; i < 6; ++i)
    {
      this.statValues[i] = statValues[i];
      this.statLimits[i] = statLimits[i];
      this.statKinds[i] = statKinds[i];
      this.statSigns[i] = statSigns[i];
      this.offsetX[i] = offsetX[i];
      this.offsetY[i] = offsetY[i];
    }

    this.iconOffset = iconOffset;
    this.quality = quality;
  }

  // Vertical offset of a point running around a square of side cellSize - 2
  private static int orbitY(int phaseOffset)
  {
    // Phases 0-18 give y 0 (top), 19-37 give phase % 19 (right), 38-56 give 19 (bottom), 57-75
    // climb back up the left; phase 25 gives y 6.
    int width = cellSize - 2;
    int phase = phaseOffset % (width << 2);
    return (0 <= phase) && (phase < width) ? 0 : (width <= phase) && (phase < width << 1) ? phase % width : (width << 1 <= phase) && (phase < width * 3) ? width : width - phase % width;
  }

  // Horizontal offset of a point running around a square of side cellSize - 2
  private static int orbitX(int phaseOffset)
  {
    // x climbs 0 to 18 on the top, stays 19 on the right, falls 19 to 1 on the bottom and is 0 on
    // the left; phase 25 gives x 19, so the point is (19, 6).
    int width = cellSize - 2;
    int phase = phaseOffset % (width << 2);
    return (0 <= phase) && (phase < width) ? phase % width : (width <= phase) && (phase < width << 1) ? width : (width << 1 <= phase) && (phase < width * 3) ? width - phase % width : 0;
  }

  /**
   * The first flat entry is joined to baseText with no space; every later entry adds one.
   */
  public final String buildDescription()
  {
    String statsText = this.baseText;
    if (flatBonus[0] != 0)
      statsText = statsText + Strings.firstStatName() + " +" + flatBonus[0] + ".";
    if (flatBonus[1] != 0)
      statsText = statsText + " " + Strings.secondStatName() + " +" + flatBonus[1] + ".";
    if (flatBonus[2] != 0)
      statsText = statsText + " " + Strings.thirdStatName() + " +" + flatBonus[2] + ".";
    if (flatBonus[3] != 0)
      statsText = statsText + " " + Strings.fourthStatName() + " +" + flatBonus[3] + ".";
    if (flatBonus[4] != 0)
      statsText = statsText + " " + Strings.fifthStatName() + " +" + flatBonus[4] + ".";

    if (percentBonus[0] != 0)
      statsText = statsText + " " + Strings.firstStatName() + " +" + percentBonus[0] + "%.";
    if (percentBonus[1] != 0)
      statsText = statsText + " " + Strings.secondStatName() + " +" + percentBonus[1] + "%.";
    if (percentBonus[2] != 0)
      statsText = statsText + " " + Strings.thirdStatName() + " +" + percentBonus[2] + "%.";
    if (percentBonus[3] != 0)
      statsText = statsText + " " + Strings.fourthStatName() + " +" + percentBonus[3] + "%.";
    if (percentBonus[4] != 0)
      statsText = statsText + " " + Strings.fifthStatName() + " +" + percentBonus[4] + "%.";
    // permanent takes priority; any nonzero daysLeft, negative included, shows the day count, and
    // only zero gives the expired text.
    if (permanent)
      statsText = statsText + " Vĩnh viễn.";
    else if (daysLeft != 0)
      statsText = statsText + " " + Strings.durationLabel() + ": " + daysLeft + ".";
    else
      statsText = statsText + " Hết hạn sử dụng.";

    statsText = statsText + " " + Strings.amountLabel() + " " + count + ".";
    return statsText;
  }

  /**
   * Uses integer division: flat 10, base 250 and 20 percent give 10 + 50 = 60, and the sum is cast
   * to short.
   */
  public final void updateCombatStats()
  {
    for (int i = 0; i < 5; ++i)
    {
      totalStats[i] = 0;
      totalStats[i] += flatBonus[i];
      totalStats[i] = (short)(totalStats[i] + TerrainMidlet.myInfo.baseStats[i] * percentBonus[i] / 100);
    }
  }

  public final void drawIcon(Graphics graphics, int posX, int posY)
  {
    try
    {
      // The sheets are 1024 pixels tall, and each iconOffset step moves one icon height, taken as
      // the first sheet's width. With width 16, iconOffset 70 gives 1120: sheet 1 at y 96.
      if (!iconMode) {
        int itemHeight = EquipScreen.equipImages[0].getWidth();
        int totalOffset = iconOffset * itemHeight;
        int imageIndex = totalOffset / 1024;
        int srcY = totalOffset % 1024;

        if (enhanceLevel > 0)
        {
          // The cell starts 3 pixels up and left so the 21-pixel frame surrounds the 16-pixel
          // icon; posX and posY are restored below before the icon is drawn.
          int originX = posX - 3;
          int originY = posY - 3;
          if (enhanceLevel >= 4)
          {
            int paletteIndex = enhanceLevel;
            int maxLevel = 16;
            if (maxLevel < paletteIndex) {
              paletteIndex = maxLevel;
            }

            graphics.setColor(gemColors[paletteIndex]);
            graphics.fillRect(originX + 1 + 1, originY + 1 + 1, cellSize - 1 - 2, cellSize - 1 - 2);
          }

          int centerX = originX + (cellSize / 2);
          int centerY = originY + (cellSize / 2);
          byte level = enhanceLevel;
          int orbitSize = cellSize - 2;
          byte tierIndex;
          // Tier by level: 1-3 is 0, 4-7 is 1, 8-11 is 2, 12-14 is 3, 15 and up is 4.
          if (level >= 4)
          {
            if (level >= 8) {
              if (level >= 12) {
                tierIndex = (byte)((level > 14) ? 4 : 3);
              } else {
                tierIndex = 2;
              }
            } else {
              tierIndex = 1;
            }
          } else {
            tierIndex = 0;
          }

          // Drawn at every level: six dots, each 4 phase steps behind the previous, advancing one
          // step per frame.
          for (int i = 0; i < dotSizes.length; ++i)
          {
            int posXOrbit = centerX - (orbitSize / 2) + orbitX(MainCanvas.frameCount - (i << 2));
            int posYOrbit = centerY - (orbitSize / 2) + orbitY(MainCanvas.frameCount - (i << 2));
            graphics.setColor(palette[tierIndex][i]);
            graphics.fillRect(posXOrbit - dotSizes[i] / 2, posYOrbit - dotSizes[i] / 2, dotSizes[i], dotSizes[i]);
          }

          // Levels 4 and 8 open a tier, so their half-lap trail (38 of 76 steps) uses the previous
          // tier's colors.
          if ((level == 4) || (level == 8))
          {
            for (int i = 0; i < dotSizes.length; ++i)
            {
              int posXOrbit = centerX - (orbitSize / 2) + orbitX(MainCanvas.frameCount - (orbitSize << 1) - (i << 2));
              int posYOrbit = centerY - (orbitSize / 2) + orbitY(MainCanvas.frameCount - (orbitSize << 1) - (i << 2));
              graphics.setColor(palette[(tierIndex - 1)][i]);
              graphics.fillRect(posXOrbit - dotSizes[i] / 2, posYOrbit - dotSizes[i] / 2, dotSizes[i], dotSizes[i]);
            }
          }

          // All other levels from 2 up get the half-lap trail in the current tier's colors.
          if ((level != 1) && (level != 4) && (level != 8))
          {
            for (int i = 0; i < dotSizes.length; ++i)
            {
              int posXOrbit = centerX - (orbitSize / 2) + orbitX(MainCanvas.frameCount - (orbitSize << 1) - (i << 2));
              int posYOrbit = centerY - (orbitSize / 2) + orbitY(MainCanvas.frameCount - (orbitSize << 1) - (i << 2));
              graphics.setColor(palette[tierIndex][i]);
              graphics.fillRect(posXOrbit - dotSizes[i] / 2, posYOrbit - dotSizes[i] / 2, dotSizes[i], dotSizes[i]);
            }
          }

          // Quarter-lap trail (19 steps). With the next check, trails grow within a tier: level 5
          // draws two, level 7 draws four a quarter lap apart.
          if ((level != 1) && (level != 4) && (level != 8) && (level != 12) && (level != 2) && (level != 5) && (level != 9))
          {
            for (int i = 0; i < dotSizes.length; ++i)
            {
              int posXOrbit = centerX - (orbitSize / 2) + orbitX(MainCanvas.frameCount - orbitSize - (i << 2));
              int posYOrbit = centerY - (orbitSize / 2) + orbitY(MainCanvas.frameCount - orbitSize - (i << 2));
              graphics.setColor(palette[tierIndex][i]);
              graphics.fillRect(posXOrbit - dotSizes[i] / 2, posYOrbit - dotSizes[i] / 2, dotSizes[i], dotSizes[i]);
            }
          }

          // Three-quarter-lap trail (57 steps), skipped at 1-6, 8-10, 12, 13 and 15.
          if ((level != 1) && (level != 4) && (level != 8) && (level != 12) && (level != 2) && (level != 5) && (level != 9) && (level != 13) && (level != 3) && (level != 6) && (level != 10) && (level != 15))
          {
            for (int i = 0; i < dotSizes.length; ++i)
            {
              int posXOrbit = centerX - (orbitSize / 2) + orbitX(MainCanvas.frameCount - orbitSize * 3 - (i << 2));
              int posYOrbit = centerY - (orbitSize / 2) + orbitY(MainCanvas.frameCount - orbitSize * 3 - (i << 2));
              graphics.setColor(palette[tierIndex][i]);
              graphics.fillRect(posXOrbit - dotSizes[i] / 2, posYOrbit - dotSizes[i] / 2, dotSizes[i], dotSizes[i]);
            }
          }

          posX = originX + 3;
          posY = originY + 3;
        }

        // An iconOffset past the last sheet makes imageIndex out of range; that exception is
        // caught below.
        Utils.drawClipped(graphics, EquipScreen.equipImages[imageIndex], (0), srcY, (16), (16), 0, posX, posY, 0);
        if (enhanceLevel > 0)
          Fonts.badgeFont.drawString(graphics, "+" + enhanceLevel, posX + 11, posY - 3, 0);

      }
      else
      {
        // anchor 3 centers the image in the 16-pixel cell; the stack count goes lower right and
        // the badge upper right.
        if (icon != null)
          graphics.drawImage(icon, posX + 8, posY + 8, 3);

        if (stackCount > 1)
          Fonts.countFont.drawString(graphics, String.valueOf(stackCount), posX + 11, posY + 11, 0);

        // Unstacked items show the badge only above 1; stacked items show it from 1.
        if (((badgeCount > 1) && (!stacked)) || ((badgeCount > 0) && (stacked)))
          Fonts.badgeFont.drawString(graphics, String.valueOf(badgeCount), posX + 11, posY, 0);

      }

    }
    catch (Exception e)
    {
      // The exception is printed and swallowed, so drawing for this item stops where it failed.
      e.printStackTrace();
    }
  }

  /**
   * statValues, statLimits, statKinds and statSigns fill the positions where drawIcon passes 0,
   * srcY, 16 and 16, and pivotX goes where drawIcon passes 0.
   */
  public final void drawEquipped(Graphics graphics, int pivotX, int slotIndex, int posX, int bottomY)
  {
    int liftX = 0;
    int liftY = 0;
    // Kinds not listed keep a lift of 0.
    if ((kind == 0) || (kind == 1) || (kind == 2) || (kind == 4) || (kind == 5) || (kind == 8) || (kind == 9))
    {
      liftX = 24;
      liftY = 24;
    }

    if (kind == 3)
    {
      liftX = 30;
      liftY = 32;
    }

    if (kind == 6)
    {
      liftX = 29;
      liftY = 24;
    }

    if (kind == 7)
    {
      liftX = 32;
      liftY = 32;
    }

    // Slot indices of 6 and up draw nothing, and pivotX values other than 0 and 2 also draw
    // nothing.
    if (slotIndex < 6) {
      if (pivotX == 0) {
        Utils.drawClipped(graphics, ItemSet.partImages[kind], statValues[slotIndex], statLimits[slotIndex], statKinds[slotIndex], statSigns[slotIndex], pivotX, posX - (liftX / 2) + offsetX[slotIndex] + 18, bottomY - liftY + offsetY[slotIndex] + 40, 0);
      }

      // Pivot 2 mirrors the x offset around posX and passes 24 last. For kind 3, offsetX 5 and
      // posX 100, x is 108 for pivot 0 and 92 for pivot 2.
      if (pivotX == 2)
        Utils.drawClipped(graphics, ItemSet.partImages[kind], statValues[slotIndex], statLimits[slotIndex], statKinds[slotIndex], statSigns[slotIndex], pivotX, posX + (liftX / 2) - (offsetX[slotIndex] + 18), bottomY - liftY + offsetY[slotIndex] + 40, 24); 
    }
  }

  /**
   * Copies element by element, so the two items keep separate arrays.
   */
  public final void copyStatsFrom(Gear other) {
 
    for (int i = 0; i < 5; ++i) {
    	
      flatBonus[i] = other.flatBonus[i];
      totalStats[i] = other.totalStats[i];
      percentBonus[i] = other.percentBonus[i];
    }
    
  }

  /**
   * Flat values sit at even indices and percent values at odd ones, one pair per stat. {10, 20,
   * ...} with base 250 gives flat 10, percent 20 and total 60. More than ten values overruns the
   * five-slot arrays.
   */
  public final void setStats(int[] rawValues) {
    int statIndex = 0; int i = 0; int flatIndex = 0; int percentIndex = 0; for (int len = rawValues.length; i < len; ++i) {
      if (i % 2 == 0) {
        totalStats[statIndex] = 0;
        totalStats[statIndex] = (short)(totalStats[statIndex] + rawValues[i]);
      }
      else {
        totalStats[statIndex] = (short)(totalStats[statIndex] + TerrainMidlet.myInfo.baseStats[statIndex] * rawValues[i] / 100);
        ++statIndex;
      }

    }

    for (i = 0; i < rawValues.length; ++i) {
      if (i % 2 == 0) {
        flatBonus[flatIndex] = rawValues[i];
        ++flatIndex;
      } else {
        percentBonus[percentIndex] = rawValues[i];
        ++percentIndex;
      }
    }
  }

  /**
   * Returns an empty string when all ten raw values are zero.
   */
  public final String describeBonuses()
  {
    String result = "";

    if (rawFlat[0] != 0) {
      result = result + "" + Strings.firstStatName() + " +" + rawFlat[0] + " ";
    }

    if (rawFlat[1] != 0) {
      result = result + " " + Strings.secondStatName() + " +" + rawFlat[1] + " ";
    }

    if (rawFlat[2] != 0) {
      result = result + " " + Strings.thirdStatName() + " +" + rawFlat[2] + " ";
    }

    if (rawFlat[3] != 0) {
      result = result + " " + Strings.fourthStatName() + " +" + rawFlat[3] + " ";
    }

    if (rawFlat[4] != 0) {
      result = result + " " + Strings.fifthStatName() + " +" + rawFlat[4] + " ";
    }

    if (rawPercent[0] != 0) {
      result = result + " " + Strings.firstStatName() + " +" + rawPercent[0] + "% ";
    }

    if (rawPercent[1] != 0) {
      result = result + " " + Strings.secondStatName() + " +" + rawPercent[1] + "% ";
    }

    if (rawPercent[2] != 0) {
      result = result + " " + Strings.thirdStatName() + " +" + rawPercent[2] + "% ";
    }

    if (rawPercent[3] != 0) {
      result = result + " " + Strings.fourthStatName() + " +" + rawPercent[3] + "% ";
    }

    if (rawPercent[4] != 0) {
      result = result + " " + Strings.fifthStatName() + " +" + rawPercent[4] + "%";
    }

    return result;
  }

  public final void clearStats() {
    for (int i = 0; i < 5; ++i) {
      totalStats[i] = 0;
      percentBonus[i] = 0;
      flatBonus[i] = 0;
    }
  }

  /**
   * Per-slot arrays are rebuilt at the source's length, while linkedIds becomes the same array
   * object; name, icon, count, prices and the raw pairs stay unchanged.
   */
  public final void copyFrom(Gear source)
  {
    iconOffset = source.iconOffset;
    kind = source.kind;
    slotType = source.slotType;
    durability = source.durability;
    daysLeft = source.daysLeft;
    int length = source.statValues.length;
    statValues = new short[length];
    statLimits = new short[length];
    statKinds = new byte[length];
    statSigns = new byte[length];
    offsetX = new byte[length];
    offsetY = new byte[length];

    for (int i = 0; i < length; ++i) {
      statValues[i] = source.statValues[i];
      statLimits[i] = source.statLimits[i];
      statKinds[i] = source.statKinds[i];
      statSigns[i] = source.statSigns[i];
      offsetX[i] = source.offsetX[i];
      offsetY[i] = source.offsetY[i];
    }

    quality = source.quality;
    score = source.score;
    rank = source.rank;
    enhanceLevel = source.enhanceLevel;
    permanent = source.permanent;
    baseText = source.baseText;
    copyStatsFrom(source);
    linkedIds = source.linkedIds;
  }

  /**
   * Needs at least ten values, paired as in setStats; extra values are ignored and totals are left
   * untouched.
   */
  public final void setRawStats(int[] values) {
    int bonusIndex = 0; int percentIndex = 0;
    for (int i = 0; i < 10; ++i) {
      if (i % 2 == 0) {
        rawFlat[bonusIndex] = values[i];
        ++bonusIndex;
      } else {
        rawPercent[percentIndex] = values[i];
        ++percentIndex;
      }
    }
  }
}

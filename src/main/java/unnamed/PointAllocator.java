/*
 * Lets the player spread unspent points, held in TerrainMidlet.myInfo.itemId, over five stats.
 * Each raise or lower moves one point between that pool and a row's pendingLevels, keeping
 * assignedLevels in step. It also sets the canLower and canRaise flags that choose paint's arrows
 * and fonts. onEnter snapshots the pool so restorePoints can roll back. Keys change rows directly,
 * and tapping a level box opens an input dialog for that row.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PointAllocator extends GameScreen {
  public static PointAllocator instance;
  /**
   * Vertical strip of 16x16 icons; row i is cut from y = 16 * i, so row 3 starts at 48.
   */
  public static Image itemIcon;
  private static Image arrowIcon;
  private static String[] itemNames = new String[]{Strings.itemName0(), Strings.itemName1(), Strings.itemName2(), Strings.itemName3(), Strings.itemName4()};
  private int selectedRow = 0;
  /**
   * Kept as assignedLevels[i] = baseStats[i] + pendingLevels[i]; every point added comes out of
   * myInfo.itemId.
   */
  private short[] assignedLevels = new short[5];
  private short[] pendingLevels = new short[5];
  /**
   * Per-row flags, 1 or 0: canLower marks a row with pending points, and canRaise marks that the
   * pool can give more.
   */
  byte[] canLower;
  byte[] canRaise;
  /**
   * Pool size when the screen was entered, or as set through setSavedPoints; restorePoints puts it
   * back.
   */
  private short savedPoints;
  private Command2 upButton;
  private Command2 nextButton;
  /**
   * Set by ResetAction5 once a reset has put the levels back.
   */
  boolean needsRedraw;

  public PointAllocator() {
    this.canRaise = new byte[]{0, 0, 0, 0, 0};
    this.canLower = new byte[]{0, 0, 0, 0, 0};
    this.posX = MainCanvas.screenWidth / 2 - 65;
    this.posY = (MainCanvas.screenHeight - BaseScreen2.rowHeight) / 2 - 90;
    this.panelWidth = 170;
    if (MainCanvas.hasPointerEvents) {
      this.panelWidth = 185;
    }
    this.resetButton = new Command2(Strings.resetLabel(), new ResetAction5(this));
    this.upButton = new Command2(Strings.upLabel(), new DialogAction(this));
    this.nextButton = new Command2(Strings.nextLabel(), new ResumeAction3(this));
    this.title = "";
    this.rowCount = MainCanvas.hasPointerEvents ? 4 : 3;
    this.computePanelHeight();
  }

  static void setSavedPoints(PointAllocator screen, short value) {
    screen.savedPoints = value;
  }

  public static void drawPointsBar(Graphics g, int x, int y) {
    MonsterData player = TerrainMidlet.myInfo;
    g.setColor(1521982);
    g.fillRect(x, y, 102, 17);
    g.setColor(2378093);
    g.fillRect(x + 1, y + 1, 100, 15);
    g.setColor(16767817);
    // Fill width is player.levelPercent pixels, drawn inside a 100-pixel track.
    g.fillRect(x + 1, y + 1, player.levelPercent, 15);
    Fonts.boldFont.drawText(g, player.currentExp + "/" + player.maxExp, x + 51, y, 2);
  }

  static short[] getPendingLevels(PointAllocator screen) {
    return screen.pendingLevels;
  }

  private void raiseSelected() {
    // Moves one point from the pool to the selected row; with an empty pool nothing moves.
    if (TerrainMidlet.myInfo.itemId > 0) {
      this.pendingLevels[this.selectedRow]++;
      TerrainMidlet.myInfo.itemId--;
      this.assignedLevels[this.selectedRow]++;
      this.canLower[this.selectedRow] = 1;
    }

    // Once the pool reaches 0, for example after raising with 1 point left, every raise arrow is
    // hidden.
    if (TerrainMidlet.myInfo.itemId == 0) {
      for (int i = 0; i < 5; ++i) {
        this.canRaise[i] = 0;
      }
    }
  }

  private void lowerSelected() {
    short baseLevel = TerrainMidlet.myInfo.baseStats[this.selectedRow];
    // Only points above the row's base stat can go back to the pool.
    if (this.assignedLevels[this.selectedRow] > baseLevel) {
      this.pendingLevels[this.selectedRow]--;
      TerrainMidlet.myInfo.itemId++;
      this.assignedLevels[this.selectedRow]--;
      this.canRaise[this.selectedRow] = 1;
    }

    if (this.assignedLevels[this.selectedRow] == baseLevel) {
      this.canLower[this.selectedRow] = 0;
    }

    if (TerrainMidlet.myInfo.itemId > 0) {
      for (int i = 0; i < 5; ++i) {
        this.canRaise[i] = 1;
      }
    }
  }

  final void setLevel(int itemIndex, int newLevel, short maxLevel) {
    // newLevel is the row's pending amount, clamped to 0..maxLevel before use.
    if (newLevel < 0) {
      newLevel = 0;
    }

    if (newLevel > maxLevel) {
      newLevel = maxLevel;
    }

    // Only the difference passes through the pool: pending 2 set to 6 with a pool of 5 leaves the
    // pool at 1.
    short delta = (short) (newLevel - this.pendingLevels[itemIndex]);
    if (delta != 0) {
      short baseLevel = TerrainMidlet.myInfo.baseStats[itemIndex];
      this.pendingLevels[itemIndex] = (short) newLevel;
      this.assignedLevels[itemIndex] = (short) (baseLevel + newLevel);
      // With maxLevel at most the pool plus this row's pending points, the pool can't go below 0.
      TerrainMidlet.myInfo.itemId -= delta;
      this.canLower[itemIndex] = (byte) (newLevel > 0 ? 1 : 0);

      for (int i = 0; i < 5; ++i) {
        this.canRaise[i] = (byte) (TerrainMidlet.myInfo.itemId > 0 ? 1 : 0);
      }
    }

    MainCanvas.clearDialog();
  }

  @Override
  public final void paint(Graphics g) {
    super.paint(g);
    MonsterData player = TerrainMidlet.myInfo;
    int rowSpacing;
    // Keypad layout uses 18-pixel rows with the points bar and a highlight behind the selected
    // row. Pointer layout uses 30-pixel rows shifted by (-15, -33).
    if (!MainCanvas.hasPointerEvents) {
      rowSpacing = 18;
      drawPointsBar(g, MainCanvas.centerX - 50, this.posY + 28);
      g.setColor(4156571);
      g.fillRect(this.posX - 1, this.posY + 56 + this.selectedRow * rowSpacing, 130, rowSpacing);
    } else {
      rowSpacing = 30;
      g.translate(-15, -33);
    }

    byte extraOffset = (byte) (MainCanvas.hasPointerEvents ? 15 : 0);
    byte arrowOffset = (byte) (MainCanvas.hasPointerEvents ? 10 : 0);

    for (int i = 0; i < 5; ++i) {
      int assigned = this.assignedLevels[i];
      Utils.drawClipped(g, itemIcon, 0, i << 4, 16, 16, 0, this.posX, this.posY + 57 + i * rowSpacing, 0);
      if (!MainCanvas.hasPointerEvents) {
        if (i == this.selectedRow) {
          Fonts.highlightFont.drawText(g, itemNames[i], this.posX + 25, this.posY + 58 + i * rowSpacing, 0);
        } else {
          Fonts.plainFont.drawText(g, itemNames[i], this.posX + 25, this.posY + 58 + i * rowSpacing, 0);
        }
      } else {
        Fonts.plainFont.drawText(g, itemNames[i], this.posX + 25, this.posY + 58 + i * rowSpacing, 0);
      }

      g.setColor(1521982);
      g.fillRect(this.posX + 98 + extraOffset, this.posY + 57 + i * rowSpacing, 30, 16);
      // A row with pending points shows its value in changedFont, with a lower arrow left of the
      // box.
      if (this.canLower[i] == 1) {
        Fonts.changedFont.drawText(g, String.valueOf(assigned), this.posX + 98 + extraOffset + 15, this.posY + 57 + i * rowSpacing, 3);
        g.drawImage(arrowIcon, this.posX + 98 + extraOffset - 2 - arrowOffset, this.posY + 57 + 5 + i * rowSpacing, 24);
      } else {
        Fonts.highlightFont.drawText(g, String.valueOf(assigned), this.posX + 98 + extraOffset + 15, this.posY + 57 + i * rowSpacing, 3);
      }

      if (this.canRaise[i] == 1) {
        Utils.drawClipped(g, arrowIcon, 0, 0, 4, 7, 2, this.posX + 98 + extraOffset + 32 + arrowOffset, this.posY + 57 + 5 + i * rowSpacing, 0);
      }
    }

    // Clears only the vertical translation; in pointer layout the -15 horizontal shift still
    // applies to the points line.
    g.translate(0, -g.getTranslateY());
    byte pointsExtra = (byte) (MainCanvas.hasPointerEvents ? 15 : 0);
    Fonts.boldFont.drawText(g, "Point: " + player.itemId, this.posX + 61 - pointsExtra, this.posY + 57 + 90 + 2 + pointsExtra, 3);
    this.paintOverlay(g);
  }

  @Override
  public final void onEnter(BaseScreen2 parent) {
    super.onEnter(parent);
    MainCanvas.overlays.removeAllElements();
    this.savedPoints = TerrainMidlet.myInfo.itemId;

    for (int i = 0; i < 5; ++i) {
      this.assignedLevels[i] = TerrainMidlet.myInfo.baseStats[i];
      this.canLower[i] = 0;
    }

    // A fresh array, not cleared in place; getPendingLevels hands out whichever array is current.
    this.pendingLevels = new short[5];
    // Level 12 and levelPercent 40 give "Lvl 12+40%"; a negative levelPercent supplies its own minus sign.
    this.title = new StringBuffer("Lvl ").append(TerrainMidlet.myInfo.level).append(TerrainMidlet.myInfo.levelPercent < 0 ? "" : "+").append(TerrainMidlet.myInfo.levelPercent).append("%").toString();
    if (TerrainMidlet.myInfo.itemId > 0) {
      for (int i = 0; i < 5; ++i) {
        this.canRaise[i] = 1;
      }
    }

  }

  public final void restorePoints() {
    // Only a nonzero snapshot also takes each row's pending points back off assignedLevels and
    // re-enables raising.
    TerrainMidlet.myInfo.itemId = this.savedPoints;
    if (this.savedPoints != 0) {
      for (int i = 0; i < 5; ++i) {
        this.assignedLevels[i] -= this.pendingLevels[i];
        this.pendingLevels[i] = 0;
        this.canLower[i] = 0;
        this.canRaise[i] = 1;
      }
    }

  }

  @Override
  public final void update() {
    // Keys 2 and 8 move the selection with wrap-around, so up from row 0 lands on row 4. Each flag
    // is cleared so that a press acts once.
    if (MainCanvas.keysPressed[2]) {
      MainCanvas.keysPressed[2] = false;
      --this.selectedRow;
      if (this.selectedRow < 0) {
        this.selectedRow = 4;
      }
    }

    if (MainCanvas.keysPressed[8]) {
      MainCanvas.keysPressed[8] = false;
      ++this.selectedRow;
      if (this.selectedRow > 4) {
        this.selectedRow = 0;
      }
    }

    if (MainCanvas.keysPressed[4]) {
      MainCanvas.keysPressed[4] = false;
      this.lowerSelected();
    }

    if (MainCanvas.keysPressed[6]) {
      MainCanvas.keysPressed[6] = false;
      this.raiseSelected();
    }

    if (MainCanvas.pointerUp) {
      // Tapping a level box opens a dialog to type the amount directly.
      for (int i = 0; i < 5; ++i) {
        // Mirrors paint's pointer layout: the +15 offset and the -15 shift cancel, so the box x is
        // posX + 98 and row i sits at posY + 24 + 30 * i.
        int hitY = this.posY + 57 - 33 + i * 30;
        if (MainCanvas.isPointerInRect(
                this.posX - 15 + 98 + 15,
                hitY,
                30,
                16)) {
          this.selectedRow = i;
          // Pool plus pending is the most this row can hold: a pool of 5 with 2 pending gives a
          // prompt ending "(0-7)", prefilled with 2.
          short maxTransfer = (short) (TerrainMidlet.myInfo.itemId + this.pendingLevels[i]);
          MainCanvas.inputDialog.show(new StringBuffer().append(itemNames[i]).append(" (0-").append(maxTransfer).append(")").toString(), new ParseAction(this, i, maxTransfer), new RedrawAction(), 1);
          MainCanvas.inputDialog.inputField.setText(String.valueOf(this.pendingLevels[i]));
          MainCanvas.currentDialog = MainCanvas.inputDialog;
          return;
        }
      }

      // Outside the boxes, rows are 25 pixels tall starting at posY + 20, so a tap at posY + 70
      // picks row 2. The result is then clamped to 0..4.
      this.selectedRow = (MainCanvas.pointerY - this.posY - 20) / 25;
      if (this.selectedRow < 0) {
        this.selectedRow = 0;
      }

      if (this.selectedRow > 4) {
        this.selectedRow = 4;
      }

      // The left and right 30x30 zones of the row lower or raise it; a tap anywhere else only
      // moves the selection.
      if (MainCanvas.isPointerInRect(this.posX + 70, this.posY + 25 + this.selectedRow * 25, 30, 30)) {
        this.lowerSelected();
      }

      if (MainCanvas.isPointerInRect(this.posX + 130, this.posY + 25 + this.selectedRow * 25, 30, 30)) {
        this.raiseSelected();
      }
    }

    super.update();
  }

  @Override
  public final void tick() {
    super.tick();
    BattleCanvas.particles.reset();
    this.leftSoftKey = null;
    this.rightSoftKey = null;
    // Soft keys are cleared on each tick and restored only while the pool is not negative.
    if (TerrainMidlet.myInfo.itemId >= 0) {
      this.leftSoftKey = this.upButton;
      this.rightSoftKey = this.nextButton;
    }

  }

  static {
    // The images load once with the class; on failure the trace is printed and the field stays
    // null.
    try {
      itemIcon = Image.createImage("/item/ability.png");
      arrowIcon = Image.createImage("/map/arrow1.png");
    } catch (IOException e) {
      e.printStackTrace();
    }

  }
}

/*
 * Shows a grid of twelve boxes under server-supplied title lines, with an optional countdown
 * overlay. The player moves a cursor by keys or taps and runs the left command on the box under
 * it. open sets the titles and the countdown, and show then resets the boxes, slot values and
 * explosions and attaches the screen to MainCanvas.ui. While locked, the cursor is hidden and does
 * not move, right holds BackAction3 and there is no center command; when unlocked, center holds
 * ClearSessionCommand and right is empty. animate advances the overlay, the blink, the swaying
 * slots and the explosions that paint draws over the grid.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen
  extends BaseScreen2
{

  /**
   * Twelve slots, reallocated by show. paint draws a null slot as the plain box image.
   */
  public ShakingIcon[] slots;
  public LevelSelectScreen() {
    // Field initializers run before this body, so cellSize is already set here. Narrow screens
    // place the grid half a cell below y 25 instead of using the default.
    if (MainCanvas.screenWidth < 200) {
        this.gridY = this.cellSize / 2 + 25;
    }
    rebuildCommands();
  }

  /**
   * The commands depend on locked only at build time, so this has to be called again whenever
   * locked changes. show calls it after unlocking.
   */
  public final void rebuildCommands() {
    if (this.locked) {
      rightCommand = new Command2(Strings.gridRightLabel(), new BackAction3(this));
    } else {
      rightCommand = null;
    }

    // The left command is present in both states.
    leftCommand = new Command2(Strings.gridLeftLabel(), new ClaimGiftAction(this));
    if (!this.locked) {
      centerCommand = new Command2("Xong", new ClearSessionCommand(this));
    } else {
      centerCommand = null;
    }
  }

  @Override
  public final void paint(Graphics g) {
    Assets.drawBase(g);
      
    // Title lines are centred, 20 pixels apart, starting at y 5. titleLines is set by open, so
    // open must run before the first paint.
    for (int i = 0; i < titleLines.length; ++i) {
        Fonts.heading.drawString(g, titleLines[i], MainCanvas.screenWidth / 2, 5 + i * 20, 3); 
    }
    if (overlay != null) {
        overlay.render(g);
    }
    int col = 0;
    // Cells fill from left to right and wrap after columns cells, so cell idx sits at column idx %
    // columns and row idx / columns, centred on (x, y).
    for (int idx = 0, row = 0; idx < slotCount; ++idx) {
      int x = gridX + col * cellSize;
      int y = gridY + row * cellSize;
      if (idx == cursor && !this.locked) {
        g.setColor(0x337DFF);
        // The highlight uses the box width for both sides and extends 2 pixels beyond the box on
        // each side.
        g.fillRect(x - 2 - MapObjectSprite.boxImage.getWidth() / 2, y - 2 - MapObjectSprite.boxImage.getWidth() / 2, MapObjectSprite.boxImage.getWidth() + 4, MapObjectSprite.boxImage.getWidth() + 4);
      }
      if (slots[idx] != null) {
        slots[idx].draw(g, x, y);
      } else {
        g.drawImage(MapObjectSprite.boxImage, x, y, 3);
      }
      col++;
      if (col == columns) {
        col = 0;
        row++;
      }
    }
    MonsterData myInfo = TerrainMidlet.myInfo;
    // The balance line sits one line height plus 20 pixels above the bottom of the screen.
    Fonts.regular.drawString(g, Utils.formatGrouped(myInfo.xu) + " " + Strings.primaryCurrency() + " - " + Utils.formatGrouped(myInfo.luong) + " " + Strings.secondaryCurrency(), 5, MainCanvas.screenHeight - BaseScreen2.lineHeight - 20, 0);
    // Explosions are drawn after the grid, so they appear on top of it. show replaces the shared
    // list.
    for (int i = 0; i < BattleCanvas.explosions.size(); i++) {
        Explosion ex = (Explosion) BattleCanvas.explosions.elementAt(i);
        ex.draw(g);
    }
      super.paint(g);
  }

  @Override
  public final void handleInput() {
    super.handleInput();
    if (!this.locked) {
      int newPos;
        // Left and right wrap around all twelve cells. Down and up move by a whole row and clamp
        // at the first or last cell instead of wrapping.
        if (MainCanvas.keysPressed[4]) {
          MainCanvas.keysPressed[4] = false;
        this.cursor--;
        if (this.cursor < 0) {
            this.cursor = slotCount - 1;
        }
      }
        if (MainCanvas.keysPressed[6]) {
            MainCanvas.keysPressed[6] = false;
        this.cursor++;
        if (this.cursor > slotCount - 1) {
          this.cursor = 0;
        }
      }
      if (MainCanvas.keysPressed[8]) {
          MainCanvas.keysPressed[8] = false;
        this.cursor = this.cursor + columns;
        if (this.cursor > slotCount - 1) {
          this.cursor = slotCount - 1;
        }
      }
      if (MainCanvas.keysPressed[2]) {
          MainCanvas.keysPressed[2] = false;
        this.cursor = this.cursor - columns;
        if (this.cursor < 0) {
          this.cursor = 0;
        }
      }
        if (MainCanvas.pointerUp) {
            // Đổi vị trí chạm thành chỉ số ô trong lưới
            int tapX = MainCanvas.pointerX - gridX + cellSize / 2;
            int tapY = MainCanvas.pointerY - gridY + cellSize / 2;
            if (tapX < 0 || tapY < 0) {
                return;
            }
            newPos = (tapX / cellSize) + ((tapY / cellSize) * columns);
            // Taps above or left of the grid are ignored above; an index past the grid is clamped below.
            // Tapping the cell already under the cursor runs the left command before the cursor
            // moves.
            if (newPos == this.cursor && leftCommand != null) {
                leftCommand.action.run();
            }
            this.cursor = newPos;
            if (this.cursor < 0) {
                this.cursor = 0;
            }
            if (this.cursor > slotCount - 1) {
                this.cursor = slotCount - 1;
            }
        }
    }
  }

  @Override
  public final void show() {
    BattleCanvas.explosions = new Vector();
    // Reallocating these arrays clears every box left from a previous round. slots gets 12
    // entries, the same number as slotCount.
    slotValues = new int[slotCount];
    slots = new ShakingIcon[12];
    locked = false;
    slotIndex = 0;
    rebuildCommands();
    super.attach(MainCanvas.ui);
  }

  /**
   * The boxes the server offers after a battle (ServerListener.MSG_GIFTS): its title lines and a
   * countdown, over the screen that back returns to.
   */
  public final void open(String[] titles, int seconds, BaseScreen2 parent) {
    titleLines = titles;
    overlay = new CountdownTimer();
    overlay.start(seconds);
    // show runs before parentScreen is set. show resets locked and the commands, but not the
    // titles or the overlay set just above.
    show();
    parentScreen = parent;
  }

  /**
   * Returns the first slot whose frameIndex equals flagId, or null when none matches. Empty slots
   * are skipped.
   */
  public final ShakingIcon findSlot(int flagId) {
    for (int i = 0; i < slots.length; i++) {
      if (slots[i] != null && slots[i].frameIndex == flagId) {
        return slots[i];
      }
    }      
    return null;
  }

  @Override
  public final void animate() {
    // blinking turns itself off after 20 frames.
    if (blinking) {
        blinkTicks++;
        if (blinkTicks == 20) {
          blinkTicks = 0;
          blinking = false;
        }
      }
      if (overlay != null) {
        overlay.tick();
        // The overlay is removed only once secondsLeft is negative, so a value of 0 still keeps
        // it.
        if (overlay.secondsLeft < 0) {
            overlay = null;
        }
      }
      // slots is allocated only in show, so show must run before animate or paint.
      for (int i = 0; i < 12; i++) {
        if (slots[i] != null) {
          slots[i].updateSway();
        }
      }
    for (int i = 0; i < BattleCanvas.explosions.size(); i++) {
          ((Explosion) BattleCanvas.explosions.elementAt(i)).update();
    }
  }

  /**
   * Index of the highlighted cell, from 0 to slotCount - 1.
   */
  public int cursor;
  public boolean locked;
  boolean blinking;
  int blinkTicks = 0;
  /**
   * Countdown drawn over the screen. It is null when none is running.
   */
  public static CountdownTimer overlay;
  public static LevelSelectScreen instance;
  int slotIndex;
  private int slotCount = 12;
  /**
   * This is declared after slotCount, so it gets 12 entries. Placed above slotCount, it would be
   * sized 0.
   */
  public int[] slotValues = new int[slotCount];
  /**
   * Cells are 50 pixels on screens at least 240 wide, and 40 otherwise.
   */
  private int cellSize = MainCanvas.screenWidth >= 240 ? 50 : 40;
  private int columns = 4;
  /**
   * Centres the grid horizontally, and also depends on cellSize being initialized first. For
   * example, a width of 240 gives (240 - 200) / 2 + 25 = 45.
   */
  private int gridX = (MainCanvas.screenWidth - cellSize * columns) / 2 + cellSize / 2;
  /**
   * Portrait screens start the grid at 70 and landscape screens at 40, plus half a cell to reach
   * the first cell centre.
   */
  private int gridY = (MainCanvas.screenWidth <= MainCanvas.screenHeight ? 70 : 40) +
      cellSize / 2;

  public static String[] titleLines;
}

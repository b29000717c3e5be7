/*
 * Runs one battle screen. startBattle builds the shared static state (roster, camera, shot
 * controller, effect lists, turn timer), tick advances it each frame, update turns keys and
 * pointer taps into aiming, camera panning, item choice, chat and menus, and paint draws the world
 * through the camera and then a screen-space HUD on top. Most state is static, so the static
 * helpers can change a unit and then call syncAndWait, which blocks the calling thread on
 * Lock.lock while this canvas is shown until something notifies it, as resumeGame does.
 * releaseResources nulls the shared objects, so paint, tick and syncAndWait need a fresh
 * startBattle after it.
 */
package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleCanvas extends BaseScreen2 {
   /**
    * Mode 2 skips the map: startBattle clears Assets instead of preparing a level, and paint fills
    * the view with one solid color instead of rendering the level.
    */
   public static byte gameMode = 0;
   /**
    * Path walkers that tick advances and paint draws, but only inside the view plus a 10-pixel
    * margin; startBattle replaces the vector and addWalker appends to it.
    */
   public static Vector walkers = new Vector();
   /**
    * Nine slots, of which the static block fills only indices 0 to 4; the rest stay null.
    */
   public static Image[] guiIcons;
   public static Image[] messageIcons;
   public static Image fighterImage;
   public static Image modeImage;
   public static Image lock2Image;
   public static Image lockImage;
   public static Image hongTamImage;
   public static Image itemImage;
   public static Image gameLogo;
   public static Image quanhamImage;
   public static Image menuBackground;
   public static Image statImage;
   public static Image trsImage;
   public static Image iconImage;
   private static Image angleImage;
   public static FrameAnimation powerBar;
   public static Image chatImage;
   public static Image transparentImage;
   public static Image logoImage;
   public static Image arrowMenuImage;
   /**
    * Drawn after the map sprites. tick reveals the first hidden message every 10 ticks and updates
    * all of them on every tick.
    */
   public Vector floatingMessages = new Vector();
   /**
    * With explosionY, the center of the fan of seven explosions that paint spawns once the flash
    * started by explosionActive has grown past the screen.
    */
   public static int explosionX;
   public static ShotController shotController;
   public static EffectList particles;
   public static CountdownTimer turnManager;
   public static Camera camera;
   /**
    * syncAndWait blocks only while MainCanvas.ui is this same object.
    */
   public static BattleCanvas instance;
   public static MapManager mapManager;
   public static PlayerRoster roster;
   public static boolean explosionActive;
   public static byte localPlayerIndex;
   public static int frameCounter;
   public static boolean showTiles;
   public static String statusText;
   public static int explosionY;
   /**
    * Rendered in paint and updated in tick in vector order; created by startBattle and nulled by
    * releaseResources.
    */
   public static Vector explosions;
   /**
    * hitActive, healActive, buffActive and effectActive each make paint spawn an explosion of its
    * own kind near its point (hitX/hitY, healX/healY and so on) on every second frame, until
    * blinkCounter reaches that effect's limit.
    */
   public static boolean hitActive;
   public static int hitX;
   public static boolean healActive;
   public static int hitY;
   public static boolean buffActive;
   public static int healX;
   public static boolean effectActive;
   public static int healY;
   /**
    * When set, the turn timer is not drawn, tick runs the objectiveStep prompts, pointer aiming
    * works even off turn, the reset menu entry is hidden, and picking an item uses it at once
    * without the turn checks.
    */
   public static boolean isSpectator;
   public static int buffX;
   public static int buffY;
   /**
    * Raw wind vector from setWind; windAngle and windSpeed hold the angle and size derived from it
    * for the HUD.
    */
   public static int windX;
   public static int windY;
   /**
    * One flag per item slot. In Images.mode 7 a zero entry blocks that slot's use, and the array
    * goes to the item grid drawing; in other modes null goes there instead.
    */
   public static byte[] availableItems;
   public static boolean battleStarted;
   public static int effectCenterX;
   /**
    * When set, paint fills the view with white instead of the level, map sprites and floating
    * messages; units, shots, explosions and the HUD are still drawn over it.
    */
   public static boolean screenBlank;
   public static int effectCenterY;
   /**
    * Values 0 to 3 choose which condition tick watches while isSpectator is set; once a condition
    * is met the step becomes -1, so its prompt shows only once.
    */
   public static int objectiveStep;
   /** Cleared when the laser run or its bomb (kind 3) starts. */
   public static boolean aimVisible = true;
   /** Set by the bullets of kind 4 in graphics mode 0 while they fly. */
   public static boolean paused;
   /** Toggled by the battle menu's items entry. */
   public static boolean started;
   /** Set to 1 when the shop prompt is accepted (SetFlagCommand). */
   public static int mode;
   /** Set from the server: the next Menu entry of the battle menu only sends track(1). */
   public static boolean trackPending;
   /**
    * Cursor in the item grid. Key moves keep it between 0 and the slot count minus 1, and taps
    * keep it between 0 and 7. It is static so drawStatusBar can read it.
    */
   private static int selectedIndex;
   /**
    * Counts ticks up to 10 between reveals of floating messages.
    */
   private int popupTimer;
   /**
    * Steps by one per paint between -1 and 6, in the direction pulseDown gives, which shrinks and
    * grows the wind arc.
    */
   private int pulse;
   private SnowEffect snowEffect;
   /**
    * Shared by the four timed effects in paint, each of which resets it to 0 when it ends, so when
    * two are active in the same paint each one increments it.
    */
   private int blinkCounter = 0;
   /**
    * While set, tick moves textY up one pixel per tick.
    */
   private boolean scrollingText;
   /**
    * True while the item grid is shown; update then sends keys and taps to the grid instead of to
    * aiming.
    */
   private boolean menuOpen;
   /**
    * Set by a tap on the chat icon, so the next update that finds chat text sends it without a key
    * press.
    */
   private boolean chatRequested;
   /**
    * Together with circleOffset, sizes and places the explosion flash; paint grows both of them
    * and zeroes both when the flash ends.
    */
   private int circleRadius;
   private boolean pulseDown;
   private int circleOffset;
   /**
    * Number shown after the time label under statusText; set by showTurnNotice.
    */
   private int timeLeft;
   /**
    * Screen y of that time line. It starts at -100, which is off screen until showTurnNotice sets
    * it.
    */
   private int textY = -100;
   /**
    * Queue of "name: text" lines. Only the head line is drawn, and tick drops it when messageTicks
    * runs out.
    */
   private Vector chatLines = new Vector();
   /**
    * startBattle sets it to 3, and the battle menu offers the reset entry only while it is above
    * 0; other classes read and write it through getRetries and setX.
    */
   private int retries;
   /**
    * Ticks left for the chat line now shown; 0 means no line is being timed.
    */
   private int messageTicks;
   private int messageDuration = 40;
   /**
    * After a chat line is sent, counts down from the head line's remaining ticks; text sent before
    * it reaches 0 is discarded.
    */
   private int cooldownTicks = 0;
   /**
    * Whether the touch arrow and fire buttons are drawn and hit-tested; the keypad button toggles
    * it.
    */
   private boolean showControlPad = true;
   /**
    * Angle derived in setWind from the wind vector; the HUD prints it and centers the wind arc on
    * it.
    */
   private static int windAngle;
   private static int windSpeed;
   private Image menuIcon;
   private Image cameraIcon;
   private Image windImage;
   private Image windOverlay;
   private Image keypadButton;
   private Image keypadButtonPressed;
   private Image fireButton;
   private Image fireButtonPressed;
   private Image arrowButton;
   private static Image arrowImage;
   /**
    * Screen positions of the touch keypad toggle, the four arrow buttons and the fire button. The
    * constructor computes them once from the screen and image sizes, and update uses them again as
    * hit boxes.
    */
   private static int keypadX;
   private static int keypadY;
   private static int leftArrowX;
   private static int leftArrowY;
   private static int rightArrowX;
   private static int upArrowX;
   private static int upArrowY;
   private static int downArrowX;
   private static int downArrowY;
   private static int rightArrowY;
   private static int fireX;
   private static int fireY;

   static {
      // Every GUI image below comes out of this one packed bundle, loaded once when the class is
      // loaded, before any instance exists.
      PackedImageBundle bundle = new PackedImageBundle("/gui/gui");
      guiIcons = new Image[9];
      guiIcons[0] = bundle.getImage("on.png");
      guiIcons[1] = bundle.getImage("off.png");
      guiIcons[2] = bundle.getImage("r2.png");
      guiIcons[3] = bundle.getImage("arrowup.png");
      guiIcons[4] = bundle.getImage("tile1.png");
      messageIcons = new Image[2];
      messageIcons[0] = bundle.getImage("msg0.png");
      messageIcons[1] = bundle.getImage("msg1.png");
      fighterImage = bundle.getImage("fighter.png");
      modeImage = bundle.getImage("mode.png");
      lock2Image = bundle.getImage("lock2.png");
      lockImage = bundle.getImage("lock.png");
      hongTamImage = bundle.getImage("hongTam.png");
      itemImage = bundle.getImage("item.png");
      gameLogo = bundle.getImage("logoGame.png");
      quanhamImage = bundle.getImage("quanham.png");
      menuBackground = bundle.getImage("menubg.png");
      statImage = bundle.getImage("stat.png");
      trsImage = bundle.getImage("trs.png");
      iconImage = bundle.getImage("icon.png");
      angleImage = bundle.getImage("angle.png");
      powerBar = new FrameAnimation(bundle.getImage("bar.png"), 53, 12);
      chatImage = bundle.getImage("chat.png");
      transparentImage = bundle.getImage("transparent.png");
      logoImage = bundle.getImage("logo_2.png");
      arrowMenuImage = bundle.getImage("arrowMenu.png");
      frameCounter = 0;
      showTiles = false;
      statusText = "";
      availableItems = new byte[8];
   }

   public BattleCanvas() {
      try {
         this.menuIcon = Image.createImage("/iconmenu.png");
         this.cameraIcon = Image.createImage("/iconcam.png");
         this.windImage = Image.createImage("/wind.png");
         this.windOverlay = Image.createImage("/wind2.png");
         arrowImage = Image.createImage("/arrow.png");
         this.keypadButton = Image.createImage("/gui/keypad_btn.png");
         this.keypadButtonPressed = Image.createImage("/gui/keypad_btn2.png");
         this.fireButton = Image.createImage("/gui/fire_btn1.png");
         this.fireButtonPressed = Image.createImage("/gui/fire_btn2.png");
         this.arrowButton = Image.createImage("/gui/arrow_btn1.png");
      } catch (IOException e) {
         // A load failure is printed and not rethrown, so construction goes on to the layout code.
         e.printStackTrace();
      }

      // Keypad toggle sits in the bottom-right corner, inset 5 pixels from both edges.
      keypadX = MainCanvas.screenWidth - 5 - this.keypadButton.getWidth();
      keypadY = MainCanvas.screenHeight - 5 - this.keypadButton.getHeight();
      // Center of the arrow cross. For example, with a 20-wide, 30-high arrow image, a 20-high
      // keypad image and a 240-high screen, the center is x = 20 + 15 + 15 = 50 and y = 240 - 20 -
      // 20 - 20 - 15 = 165.
      int padCenterX = this.arrowButton.getWidth() + 15 + this.arrowButton.getHeight() / 2;
      int padCenterY = MainCanvas.screenHeight - 20 - this.keypadButton.getHeight() - this.arrowButton.getWidth() - this.arrowButton.getHeight() / 2;
      // Each arrow sits 5 pixels plus half an arrow height away from the center. With the numbers
      // above, left is at x 10, right at x 70, up and down at x 35, up at y 125 and down at y 185.
      leftArrowX = padCenterX - 5 - this.arrowButton.getHeight() / 2 - this.arrowButton.getWidth();
      leftArrowY = padCenterY - this.arrowButton.getHeight() / 2;
      rightArrowX = padCenterX + 5 + this.arrowButton.getHeight() / 2;
      rightArrowY = padCenterY - this.arrowButton.getHeight() / 2;
      upArrowX = padCenterX - this.arrowButton.getHeight() / 2;
      upArrowY = padCenterY - 5 - this.arrowButton.getHeight() / 2 - this.arrowButton.getWidth();
      downArrowX = padCenterX - this.arrowButton.getHeight() / 2;
      downArrowY = padCenterY + 5 + this.arrowButton.getHeight() / 2;
      // Fire button is 10 pixels from the right edge, vertically centered on the cross's center
      // line by half its width.
      fireX = MainCanvas.screenWidth - 10 - this.fireButton.getWidth();
      fireY = padCenterY - this.fireButton.getWidth() / 2;
   }

   /**
    * Static accessors, with setX below, let other classes read and write the private retries
    * count.
    */
   static int getRetries(BattleCanvas canvas) {
      return canvas.retries;
   }

   /**
    * Clears the unit's guarded flag, points the camera at it, then blocks in syncAndWait; index
    * must name a non-null roster slot.
    */
   public static void clearGuard(byte index) {
      roster.players[index].guarded = false;
      camera.selectLevel(index);
      syncAndWait();
   }

   /**
    * Only the local player's slot changes screenBlank; for any other unit a value other than 1
    * just logs a line, and a value of 1 does nothing before the sync.
    */
   public static void setUnitVisible(byte index, byte visible) {
      if (visible == 1) {
         if (index == localPlayerIndex) {
            screenBlank = false;
         }
      } else {
         System.out.println("[eo] " + roster.players[index].displayName + " CAN NOT SEE");
         if (index == localPlayerIndex) {
            screenBlank = true;
         }
      }

      syncAndWait();
   }

   /**
    * Rebuilds the battle menu each time it opens, so the conditional entries reflect the turn at
    * that moment. The fixed entries keep this order, and the items, status and reset entries are
    * inserted only when their tests pass.
    */
   private void buildMenu() {
      Vector items = new Vector();
      items.addElement(new Command2(Strings.labelNoOp(), new NoOpCommand()));
      items.addElement(new Command2("LỰC MAX", new ShowPowerMenuAction()));
      items.addElement(new Command2("V9 MENU", new BuildMenuAction2()));
      if (roster.isLocalTurn()) {
         items.addElement(new Command2(Strings.battleItemsLabel(), new RetryConnectAction(this)));
      }

      // The status entry needs the local turn, a current player with statusAvailable, and
      // statusShown still false.
      if (roster.isLocalTurn() && roster.getCurrentPlayer().statusAvailable && !roster.getCurrentPlayer().statusShown) {
         items.addElement(new Command2(Strings.labelStatus(), new ShowStatusAction()));
      }

      items.addElement(new Command2(Strings.labelItems(), new ToggleFlagCommand()));
      items.addElement(new Command2(Strings.labelResume(), new ResumeAction()));
      items.addElement(new Command2(Strings.labelList(), new OpenHelpAction(this)));
      // The reset entry needs the local turn, a non-spectator, no shot in flight, a local unit
      // that can fire and at least one retry left.
      if (roster.isLocalTurn() && !isSpectator && !ShotController.isActive && roster.players[localPlayerIndex].canFire && retries > 0) {
         items.addElement(new Command2(Strings.labelReset(), new ResetSlotAction(this)));
      }

      items.addElement(new Command2(Strings.labelMenu(), new MenuAction2()));
      MainCanvas.menu.setItems(items);
   }

   /**
    * Empties every roster slot, lets Images.instance take over through onResume, then notifies
    * Lock.lock so a thread blocked in syncAndWait can go on; notify wakes at most one waiting
    * thread.
    */
   private static void resumeGame() {
      for(int i = 0; i < PlayerRoster.maxSlots; ++i) {
         if (roster.players[i] != null) {
            roster.players[i] = null;
         }
      }

      Images.instance.onResume();
      synchronized(Lock.lock) {
         Lock.lock.notify();
      }
   }

   /**
    * Leaves the battle at once: the server is told that the player leaves the room, and the
    * waiting room comes back as at the end of a battle.
    */
   public static void resetBattle() {
      Analytics.getInstance().requestExit();
      resumeGame();
   }

   /**
    * The server has closed the battle for this player: a room battle goes back to its waiting
    * room, the training (MenuScreen.startBattle) to the main menu.
    */
   public static void close() {
      // parentScreen is the screen onEnter received, so a battle entered from Images goes back
      // there through resumeGame.
      if (instance.parentScreen == Images.instance) {
         resumeGame();
      } else {
         isSpectator = false;
         MenuScreen.instance.onEnter();
      }
   }

   /**
    * Appends the walker so tick and paint pick it up next frame, then blocks in syncAndWait.
    */
   public static void addWalker(PathWalker walker) {
      walkers.addElement(walker);
      syncAndWait();
   }

   /**
    * Returns seven points as {xs, ys}, spread up to 30 pixels sideways and 85 pixels above the
    * given point. For example (100, 200) gives (100,115), (130,130), (70,130), (100,130),
    * (100,165), (110,200) and (90,200).
    */
   public static int[][] fanPoints(int x, int y) {
      int[] xs = new int[]{x, x + 30, x - 30, x, x, x + 10, x - 10};
      int[] ys = new int[]{y - 85, y - 70, y - 70, y - 70, y - 35, y, y};
      return new int[][]{xs, ys};
   }

   public static void selectUnit(byte index) {
      camera.selectLevel(index);
      syncAndWait();
   }

   /**
    * A value of 1 thaws the unit (frozen off); any other value freezes it.
    */
   public static void setMarkerShown(byte index, byte shown) {
      if (shown == 1) {
         roster.players[index].frozen = false;
      } else {
         roster.players[index].frozen = true;
      }

      syncAndWait();
   }

   /**
    * Marks only the first walker of the given type as finished and adds sprite kind 57 at its
    * column and row, then returns at once, so the sync at the end runs only when no walker has
    * that type.
    */
   public static void completeWalker(int type) {
      for(int i = 0; i < walkers.size(); ++i) {
         PathWalker walker = (PathWalker)walkers.elementAt(i);
         if (walker.type == type) {
            walker.finished = true;
            MapManager.addSprite(walker.col, walker.row, (byte)57);
            return;
         }
      }

      syncAndWait();
   }

   /**
    * The vertical part is negated before atan2 because screen y grows downward. windSpeed is
    * Utils.sqrt of the squared length; for example x = 3, y = -4 passes 25.
    */
   public static void setWind(int x, int y) {
      windX = x;
      windY = y;
      windAngle = Utils.normalizeAngle(Utils.atan2(x, -y));
      windSpeed = Utils.sqrt(x * x + y * y);
   }

   public static void setSparking(byte index) {
      roster.players[index].sparking = true;
      syncAndWait();
   }

   /**
    * After this, paint, tick and syncAndWait read null shared objects until startBattle builds
    * them again.
    */
   public static void releaseResources() {
      if (roster != null) {
         roster = null;
      }

      if (camera != null) {
         camera = null;
      }

      if (shotController != null) {
         shotController = null;
      }

      if (explosions != null) {
         explosions = null;
      }

      if (turnManager != null) {
         turnManager = null;
      }

   }

   /**
    * Empties the shared map sprite list and then asks for a garbage collection.
    */
   public static void clearSprites() {
      MapManager.sprites.removeAllElements();
      System.gc();
   }

   /**
    * Draws the item grid panel. On devices without pointer events a colored band goes behind the
    * grid first; the soft key labels go at the bottom corners.
    */
   private static void drawStatusBar(Graphics graphics, int x, int y) {
      if (!MainCanvas.hasPointerEvents) {
         graphics.setColor(16768329);
         // This is inside the no-pointer branch, so the height ternary always yields 36.
         graphics.fillRect(0, y - 1, MainCanvas.screenWidth, MainCanvas.hasPointerEvents ? 43 : 36);
      }

      // The grid shows the local player's slot cooldowns with the current cursor; availableItems
      // is passed only in Images.mode 7.
      ItemSprites.drawItemGrid(graphics, roster.players[localPlayerIndex].slotCooldowns, selectedIndex, x, y, MainCanvas.hasPointerEvents, Images.mode != 7 ? null : availableItems);
      Fonts.normalFont.drawString(graphics, Strings.leftLabel(), 5, MainCanvas.screenHeight - Fonts.smallFont.getHeight() - 4, 0);
      Fonts.normalFont.drawString(graphics, Strings.rightLabel(), MainCanvas.screenWidth - 5, MainCanvas.screenHeight - Fonts.smallFont.getHeight() - 4, 1);
   }

   static void openMenu(BattleCanvas canvas) {
      canvas.menuOpen = true;
   }

   /**
    * Runs only while the local unit exists; the notice is shown between the start and the end of
    * an analytics session.
    */
   static void reportFinish() {
      if (roster != null && roster.players != null && roster.players[localPlayerIndex] != null) {
         Analytics.getInstance().beginSession();
         MainCanvas.showNotice(Strings.finishMessage());
         Analytics.getInstance().endSession();
      }

   }

   /**
    * result 0 stops every unit from firing and shows the waiting text. Any other result needs a
    * unit in the localPlayerIndex slot; if that slot is null, statusText keeps its old value. The
    * notice text is reset to mid-screen and starts scrolling up.
    */
   public final void showTurnNotice(byte result, int time) {
      this.chatLines.removeAllElements();
      this.timeLeft = time;
      this.textY = MainCanvas.screenHeight / 2;
      this.scrollingText = true;
      turnManager.stop();
      // Clearing the chat queue and stopping the turn timer come first, so no old line or
      // countdown shows with the notice.
      int i;
      if (result == 0) {
         statusText = Strings.statusWaiting();

         for(i = 0; i < roster.players.length; ++i) {
            if (roster.players[i] != null) {
               roster.players[i].canFire = false;
            }
         }
      } else if (roster.players[localPlayerIndex] != null) {
         // For result 1, side becomes 1 for a left-side local unit and -1 otherwise, so the test
         // below holds for either side. For any other nonzero result the values are flipped, so
         // the test never holds.
         byte side;
         if (result == 1) {
            statusText = Strings.statusConfirmTurn();
            side = -1;
            if (roster.players[localPlayerIndex].leftSide) {
               side = 1;
            }
         } else {
            statusText = Strings.statusWaitTurn();
            side = -1;
            if (!roster.players[localPlayerIndex].leftSide) {
               side = 1;
            }
         }

         // When it holds, every unit stops firing, and each living left-side unit calls victory(),
         // since result is nonzero in this branch.
         if (side == 1 && roster.players[localPlayerIndex].leftSide || side == -1 && !roster.players[localPlayerIndex].leftSide) {
            for(i = 0; i < roster.players.length; ++i) {
               if (roster.players[i] != null) {
                  roster.players[i].canFire = false;
                  if (roster.players[i].hp > 0) {
                     if (roster.players[i].leftSide && result != 0) {
                        roster.players[i].victory();
                     } else if (!roster.players[i].leftSide && result == 0) {
                        roster.players[i].victory();
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * The mode parameter hides the static mode field, so turnManager.start receives the argument,
    * not the field.
    */
   public final void startBattle(byte mode, short[] xs, short[] ys, int[] ids, int status) {
      showTiles = false;
      this.scrollingText = false;
      statusText = "";
      // A new battle gets three retries for the menu's reset entry.
      this.retries = 3;
      battleStarted = true;
      if (gameMode != 2) {
         mapManager.prepareLevel();
      } else {
         Assets.clear();
      }

      roster = new PlayerRoster();
      // players, slotOrder and the position arrays are static on PlayerRoster, so roster.players
      // elsewhere reads the arrays created here, each one sized to maxSlots.
      PlayerRoster.players = new BattleUnit[PlayerRoster.maxSlots];
      PlayerRoster.slotOrder = new int[PlayerRoster.maxSlots];
      PlayerRoster.playerXs = new short[PlayerRoster.maxSlots];
      PlayerRoster.playerYs = new short[PlayerRoster.maxSlots];
      BattleUnit.attackDone = false;
      shotController = new ShotController();
      explosions = new Vector();
      particles = new EffectList();
      walkers = new Vector();
      turnManager = new CountdownTimer();

      camera = new Camera();
      turnManager.start(mode);
      this.snowEffect = null;
      // Snow runs only on map levels: level type 2 starts style 0, and type 10 starts style 1 with
      // a per-level screen margin (35, 30, 80 or 0 for levels 34, 35, 38 and 39, and the default
      // for the rest).
      if (gameMode != 2) {
         if (Assets.levelType == 2) {
            this.snowEffect = new SnowEffect();
            this.snowEffect.start(0);
         }

         if (Assets.levelType == 10) {
            this.snowEffect = new SnowEffect();
            if (mapManager.levelId == 34) {
               this.snowEffect.screenMargin = 35;
            }

            if (mapManager.levelId == 35) {
               this.snowEffect.screenMargin = 30;
            }

            if (mapManager.levelId == 38) {
               this.snowEffect.screenMargin = 80;
            }

            if (mapManager.levelId == 39) {
               this.snowEffect.screenMargin = 0;
            }

            this.snowEffect.start(1);
         }
      }

      // Units must exist before the camera can select the local player's slot.
      roster.initPlayers(xs, ys, ids);
      camera.selectLevel(localPlayerIndex);
      screenBlank = false;
      BulletSprite.nextPickupId = 200;
   }

   /**
    * Adds two seconds to the turn timer, then raises the sync flag on MainCanvas. If this canvas
    * is the current UI, the caller blocks on Lock.lock until something notifies it, as resumeGame
    * does; an interrupt just ends the wait. turnManager must not be null.
    */
   public static void syncAndWait() {
      turnManager.secondsLeft += 2;
      MainCanvas.syncCounter = 0;
      MainCanvas.syncPending = true;
      if (MainCanvas.ui == instance) {
         synchronized(Lock.lock) {
            try {
               Lock.lock.wait();
               return;
            } catch (InterruptedException e) {
               return;
            }
         }
      }

   }

   /**
    * Looks for the matching player among the first eight entries of Images.instance.players and,
    * if battle units exist, posts a chat line with a sign: an amount of -15 becomes " -15"
    * followed by the points unit. The scan stops at the first match.
    */
   public final void showHpChange(int amount, int playerId) {
      for(int i = 0; i < 8; ++i) {
         if (((MonsterData)Images.instance.players.elementAt(i)).playerId == playerId) {
            if (roster.players != null) {
               if (amount > 0) {
                  this.addMessage(playerId, " +" + amount + Strings.pointsUnit());
               } else {
                  this.addMessage(playerId, " -" + -amount + Strings.pointsUnit());
               }
            }
            break;
         }
      }

   }

   static void setX(BattleCanvas canvas, int value) {
      canvas.retries = value;
   }

   /**
    * Queues a "name: text" line. In Images.mode 7 the name comes from the battle roster, and
    * otherwise from Images.
    */
   public final void addMessage(int playerId, String text) {
      Vector lines;
      StringBuffer buffer;
      if (Images.mode != 7) {
         lines = this.chatLines;
         buffer = new StringBuffer();
         lines.addElement(buffer.append(Images.instance.getPlayerName(playerId)).append(": ").append(text).toString());
      } else {
         lines = this.chatLines;
         buffer = new StringBuffer();
         lines.addElement(buffer.append(PlayerRoster.findNameById(playerId)).append(": ").append(text).toString());
      }

      // The timer starts only when no line is being timed, so a new line waits behind the one
      // already shown; tick restarts it for each following line.
      if (this.messageTicks == 0) {
         this.messageTicks = this.messageDuration;
      }

   }

   @Override
   public final void paint(Graphics graphics) {
      // World drawing happens first, in camera coordinates; the translation is undone further down
      // for the screen-space HUD.
      Camera.applyTransform(graphics);
      if (screenBlank) {
         graphics.setColor(16777215);
         graphics.fillRect(Camera.cameraX, Camera.cameraY, MainCanvas.screenWidth, MainCanvas.screenHeight);
      } else {
         // Outside mode 2 the level is drawn only once MapManager.currentLevel is set.
         if (gameMode != 2) {
            if (MapManager.currentLevel != null) {
               MapManager.currentLevel.render(graphics);
            }
         } else {
            graphics.setColor(6483698);
            graphics.fillRect(Camera.cameraX, Camera.cameraY, MainCanvas.screenWidth, MainCanvas.screenHeight);
         }

         if (this.snowEffect != null) {
            this.snowEffect.drawBackground(graphics);
         }

         int index = 0;

         // Map sprites draw in list order and null entries are skipped. Floating messages and the
         // optional tile overlay go on top only after the last sprite.
         while(true) {
            if (index >= MapManager.sprites.size()) {
               for(index = 0; index < this.floatingMessages.size(); ++index) {
                  FloatingMessage message = (FloatingMessage)this.floatingMessages.elementAt(index);
                  message.render(graphics);
               }

               if (showTiles) {
                  TiledFill.fillTiled(graphics, Camera.cameraX, Camera.cameraY, MainCanvas.screenWidth, MainCanvas.screenHeight);
               }
               break;
            }

            Sprite sprite = (Sprite)MapManager.sprites.elementAt(index);
            if (sprite != null) {
               sprite.render(graphics);
            }

            ++index;
         }
      }

      // Walkers outside the view plus a 10-pixel margin are skipped. Each drawn walker uses a 28
      // by 15 cell of Explosion.sheet: row 0 on frames where frameCount is a multiple of 3, row 1
      // otherwise.
      for(int i = 0; i < walkers.size(); ++i) {
         PathWalker walker = (PathWalker)walkers.elementAt(i);
         if (walker != null && Utils.inRect(walker.col, walker.row, Camera.cameraX - 10, Camera.cameraY - 10, MainCanvas.screenWidth + 20, MainCanvas.screenHeight + 20)) {
            int frame = 1;
            if (MainCanvas.frameCount % 3 == 0) {
               frame = 0;
            }

            Utils.drawClipped(graphics, Explosion.sheet, 0, frame * 15, 28, 15, 0, walker.col, walker.row, 33);
         }
      }

      for(int i = 0; i < roster.players.length; ++i) {
         BattleUnit unit = roster.players[i];
         if (unit != null) {
            unit.render(graphics);
         }
      }

      particles.drawAll(graphics);
      shotController.draw(graphics);
      if (!screenBlank && MapManager.loaded) {
         Assets.drawLevel(MapManager.difficulty, graphics);
      }

      for(int i = 0; i < explosions.size(); ++i) {
         Explosion explosion = (Explosion)explosions.elementAt(i);
         explosion.render(graphics);
      }

      if (this.snowEffect != null) {
         this.snowEffect.drawForeground(graphics);
      }

      // Each paint grows the flash by 30 in offset and 60 in diameter, keeping it centered on the
      // screen. On a 240-wide screen the offset passes 340 on the twelfth paint (360), so the fan
      // of seven explosions then starts and the flash stops.
      if (explosionActive) {
         graphics.setColor(16777215);
         graphics.fillArc(Camera.cameraX + MainCanvas.screenWidth / 2 - this.circleOffset, Camera.cameraY + MainCanvas.screenHeight / 2 - this.circleOffset, this.circleRadius, this.circleRadius, 0, 360);
         this.circleOffset += 30;
         this.circleRadius += 60;
         if (this.circleOffset > MainCanvas.screenWidth + 100) {
            this.circleOffset = 0;
            this.circleRadius = 0;
            int[][] points = fanPoints(explosionX, explosionY);

            for(int i = 0; i < 7; ++i) {
               new Explosion(points[0][i], points[1][i], (byte)7);
            }

            explosionActive = false;
         }
      }

      // Spawns on even counts: the hit effect ends at 10 (five bursts within 20 pixels), heal at
      // 30, and buff and the generic effect at 60 (thirty bursts within 50 pixels).
      if (hitActive) {
         ++this.blinkCounter;
         if (this.blinkCounter % 2 == 0) {
            new Explosion(hitX + Utils.randomRange(-20, 20), hitY + Utils.randomRange(-20, 20), (byte)8);
         }

         if (this.blinkCounter == 10) {
            this.blinkCounter = 0;
            hitActive = false;
         }
      }

      if (healActive) {
         ++this.blinkCounter;
         if (this.blinkCounter % 2 == 0) {
            new Explosion(healX + Utils.randomRange(-50, 50), healY + Utils.randomRange(-50, 50), (byte)14);
         }

         if (this.blinkCounter == 30) {
            this.blinkCounter = 0;
            healActive = false;
         }
      }

      if (buffActive) {
         ++this.blinkCounter;
         if (this.blinkCounter % 2 == 0) {
            new Explosion(buffX + Utils.randomRange(-50, 50), buffY + Utils.randomRange(-50, 50), (byte)0);
         }

         if (this.blinkCounter == 60) {
            this.blinkCounter = 0;
            buffActive = false;
         }
      }

      if (effectActive) {
         ++this.blinkCounter;
         if (this.blinkCounter % 2 == 0) {
            new Explosion(effectCenterX + Utils.randomRange(-50, 50), effectCenterY + Utils.randomRange(-50, 50), (byte)15);
         }

         if (this.blinkCounter == 60) {
            this.blinkCounter = 0;
            effectActive = false;
         }
      }

      // Undoes the camera translation so everything after this is drawn in screen coordinates.
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      // Shake type 2 adds a 10-pixel border on all four edges, shown for two frames and hidden for
      // two, as frameCounter counts.
      if (Camera.shakeType == 2) {
         if (frameCounter / 2 % 2 == 0) {
            graphics.setColor(16711680);
            graphics.fillRect(0, 0, MainCanvas.screenWidth, 10);
            graphics.fillRect(0, MainCanvas.screenHeight - 10, MainCanvas.screenWidth, 10);
            graphics.fillRect(0, 0, 10, MainCanvas.screenHeight);
            graphics.fillRect(MainCanvas.screenWidth - 10, 0, 10, MainCanvas.screenHeight);
         }
      }

      if (!isSpectator) {
         turnManager.render(graphics);
      }

      // The wind arc covers 40 degrees centered on windAngle and is hidden when there is no wind.
      // Its diameter is 30 - 2 * pulse, so it breathes between 32 and 18 pixels.
      graphics.drawImage(this.windImage, MainCanvas.screenWidth / 2, 20, 3);
      if (windSpeed != 0) {
         graphics.setColor(1403067);
         int arcLeft = MainCanvas.screenWidth / 2 - 15;
         graphics.fillArc(arcLeft + this.pulse, this.pulse + 5, 30 - this.pulse * 2, 30 - this.pulse * 2, windAngle - 20, 40);
      }

      // pulse changes once per paint, so the breathing speed follows the paint rate.
      if (!this.pulseDown) {
         ++this.pulse;
      } else {
         --this.pulse;
      }

      if (this.pulse > 5) {
         this.pulseDown = true;
      }

      if (this.pulse < 0) {
         this.pulseDown = false;
      }

      graphics.drawImage(this.windOverlay, MainCanvas.screenWidth / 2, 20, 3);
      Fonts.normalFont.drawString(graphics, String.valueOf(windSpeed), MainCanvas.screenWidth / 2, 12, 3);
      Fonts.normalFont.drawString(graphics, "Góc: " + windAngle, MainCanvas.screenWidth / 2, 35, 3);
      // With the grid open, pointer devices get a titled panel with the grid inside and the menu
      // icon; other devices get the grid alone near the center.
      if (this.menuOpen) {
         if (MainCanvas.hasPointerEvents) {
            BaseScreen2.drawPanel(graphics, MainCanvas.centerY - 65, 4, 130, Strings.menuTitle());
            drawStatusBar(graphics, MainCanvas.centerX - 67, MainCanvas.centerY - 20);
            graphics.drawImage(this.menuIcon, 25, 5, 0);
         } else {
            drawStatusBar(graphics, MainCanvas.centerX - 27, MainCanvas.centerY);
         }
      }

      // Menu and camera icons show only when no menu, dialog or grid is up. The camera icon blinks
      // (shown when frameCount % 10 > 5) while Camera.mode is 0, and stays lit otherwise.
      if (!MainCanvas.menu.visible && MainCanvas.currentDialog == null && !this.menuOpen) {
         if (!MainCanvas.hasPointerEvents) {
            graphics.drawImage(this.menuIcon, 2, MainCanvas.screenHeight - 10, 0);
            if (Camera.mode != 0 || MainCanvas.frameCount % 10 > 5) {
               graphics.drawImage(this.cameraIcon, MainCanvas.screenWidth - 20, MainCanvas.screenHeight - 18, 0);
            }
         } else {
            graphics.drawImage(this.menuIcon, 25, 5, 0);
            graphics.drawImage(Images.icChat, 65, 5, 0);
            if (Camera.mode != 0 || MainCanvas.frameCount % 10 > 5) {
               graphics.drawImage(this.cameraIcon, MainCanvas.screenWidth - 20, 5, 0);
            }
         }
      }

      // Bars for the local player's turn. Every fill is a clip over a full bar frame, scaled to a
      // 49-pixel width.
      if (roster.isLocalTurn() && roster.getCurrentPlayer() != null) {
         int barX = MainCanvas.screenWidth >> 1;
         int barY = MainCanvas.screenHeight - 20;
         int lastCharge = roster.players[localPlayerIndex].lastChargeTicks;
         int charge = 0;
         if (roster.players[localPlayerIndex].state == 3) {
            charge = roster.players[localPlayerIndex].power;
         }

         powerBar.drawFrame(1, barX - 63, barY + 5, 0, 0, graphics);
         powerBar.drawFrame(3, barX + 10, barY + 5, 0, 0, graphics);
         // The left bar shrinks as steps are taken: stepsTaken 30 leaves (60 - 30) * 49 / 60 = 24
         // pixels.
         graphics.setClip(barX - 61, barY + 5, (60 - roster.players[localPlayerIndex].stepsTaken) * 49 / 60, 13);
         powerBar.drawFrame(0, barX - 63, barY + 5, 0, 0, graphics);
         // The charge bar fills only while the local unit is in state 3; power 30 fills all 49
         // pixels, and power 15 fills 24.
         graphics.setClip(barX + 2 + 10, barY + 5, charge * 49 / 30, 13);
         powerBar.drawFrame(2, barX + 10, barY + 5, 0, 0, graphics);
         graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
         powerBar.drawFrame(5, barX - 63, barY - 7, 0, 0, graphics);
         // The top bar shows displayPower out of 100, so 50 fills 24 pixels.
         graphics.setClip(barX - 61, barY - 7, roster.players[localPlayerIndex].displayPower * 49 / 100, 13);
         powerBar.drawFrame(4, barX - 63, barY - 7, 0, 0, graphics);
         graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
         // The marker shows where the previous charge stopped, on the same 30-to-49 scale.
         if (lastCharge > 0) {
            graphics.setColor(16482687);
            graphics.drawLine(barX + 12 + lastCharge * 49 / 30, barY + 7, barX + 12 + lastCharge * 49 / 30, barY + 14);
         }

         // Units with a two-stage shot get a second charge bar 35 pixels above the bottom, drawn
         // the same way.
         if (roster.players[localPlayerIndex].twoStageShot) {
            int holdY = MainCanvas.screenHeight - 35;
            int lastHold = roster.players[localPlayerIndex].lastHoldTicks;
            int hold = 0;
            if (roster.players[localPlayerIndex].state == 3) {
               hold = roster.players[localPlayerIndex].secondPower;
            }

            powerBar.drawFrame(3, barX + 10, holdY + 8, 0, 0, graphics);
            graphics.setClip(barX + 12, holdY + 8, hold * 49 / 30, 13);
            powerBar.drawFrame(2, barX + 10, holdY + 8, 0, 0, graphics);
            graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            if (lastHold > 0) {
               graphics.setColor(16482687);
               graphics.drawLine(barX + 12 + lastHold * 49 / 30, holdY + 10, barX + 12 + lastHold * 49 / 30, holdY + 17);
            }
         }

         int angleY = MainCanvas.screenHeight - 17;
         int aim = roster.players[localPlayerIndex].aimAngle;
         graphics.drawImage(angleImage, barX, angleY + 2, 17);
         int shownAngle = aim;
         // Angles at or past 90 are mirrored for display, so an aim of 120 shows as 60.
         if (aim >= 90) {
            shownAngle = 180 - aim;
         }

         Fonts.redFont.drawString(graphics, String.valueOf(shownAngle), barX, angleY + 4, 2);
         // The touch pad uses the pressed keypad image while the pad is shown; the fire button
         // shows pressed while virtual key 5 is held.
         if (MainCanvas.hasPointerEvents) {
            graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            Image padImage = this.keypadButton;
            if (this.showControlPad) {
               padImage = this.keypadButtonPressed;
            }

            graphics.drawImage(padImage, keypadX, keypadY, 0);
            if (this.showControlPad) {
               graphics.drawImage(this.arrowButton, rightArrowX, rightArrowY, 0);
               Utils.drawClipped(graphics, this.arrowButton, 0, 0, this.arrowButton.getWidth(), this.arrowButton.getHeight(), 3, leftArrowX, leftArrowY, 20);
               Utils.drawClipped(graphics, this.arrowButton, 0, 0, this.arrowButton.getWidth(), this.arrowButton.getHeight(), 6, upArrowX, upArrowY, 0);
               Utils.drawClipped(graphics, this.arrowButton, 0, 0, this.arrowButton.getWidth(), this.arrowButton.getHeight(), 5, downArrowX, downArrowY, 0);
               if (MainCanvas.keysHeld[5] || MainCanvas.keysHeld[5]) {
                  graphics.drawImage(this.fireButtonPressed, fireX, fireY, 0);
               } else {
                  graphics.drawImage(this.fireButton, fireX, fireY, 0);
               }
            }
         }
      }

      // A non-empty statusText shows the turn notice and, at textY, the time line.
      if (!statusText.equals("")) {
         Fonts.largeFont.drawString(graphics, statusText, MainCanvas.screenWidth / 2, 80, 3);
         Fonts.normalFont.drawString(graphics, new StringBuffer().append(Strings.timeLabel()).append(": ").append(Utils.formatGrouped((long)this.timeLeft)).append(" ").append(Strings.pointsUnit()).toString(), MainCanvas.screenWidth / 2, this.textY, 3);
      }

      if (roster.getCurrentPlayer() != null) {
         String name = roster.getCurrentPlayer().displayName;
         // The current unit's name goes at the top right, green for the left side and red
         // otherwise, and is skipped for MapObjectSprite units.
         if (name != null && !(roster.getCurrentPlayer() instanceof MapObjectSprite)) {
            (roster.getCurrentPlayer().leftSide ? Fonts.greenFont : Fonts.redFont).drawString(graphics, name, MainCanvas.screenWidth - 16, (MainCanvas.hasPointerEvents ? 25 : 0) + 22, 2);
         }
      }

      graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      // Free camera mode shows the hint and four edge arrows that shift by 2 pixels every five
      // frames.
      if (Camera.mode == 0) {
         Fonts.normalFont.drawString(graphics, Strings.hintText(), MainCanvas.centerX, MainCanvas.centerY - 15, 2);
         int offset;
         if (MainCanvas.frameCount % 10 > 4) {
            offset = 2;
         } else {
            offset = 0;
         }

         graphics.drawImage(arrowImage, offset, MainCanvas.centerY, 6);
         Utils.drawClipped(graphics, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, MainCanvas.screenWidth - offset, MainCanvas.centerY, 10);
         Utils.drawClipped(graphics, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 5, MainCanvas.centerX, offset + 25, 17);
         Utils.drawClipped(graphics, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 6, MainCanvas.centerX, MainCanvas.screenHeight - 30 - offset, 33);
      }

      if (!Images.chatPanel.getText().equals("")) {
         Images.chatPanel.render(graphics);
      }

      graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (this.chatLines.size() != 0) {
         String line = (String)this.chatLines.elementAt(0);
         // a fresh message slides in from the right edge
         int shift = this.messageDuration - this.messageTicks;
         if (shift > 10) {
            shift = 10;
         }

         // The right shift pulls the line in fast: on a 240-wide screen it sits at x 240 on the
         // first tick, then 120, 60, 30, and reaches 0 after ten ticks, where the cap holds it.
         int lineX = MainCanvas.screenWidth >> shift;
         Fonts.normalFont.drawString(graphics, line, lineX + 3, MainCanvas.screenHeight - 14, 0);
      }

      // An open dialog gets the shared overlay drawn last, over everything else.
      if (MainCanvas.currentDialog != null) {
         BaseScreen2.drawOverlay(graphics);
      }

   }

   @Override
   public final void onEnter(BaseScreen2 previous) {
      // Stores the caller so close can tell a room battle from the training battle.
      this.parentScreen = previous;
      super.activate();
   }

   @Override
   public final void update() {
      BattleUnit unit;
      pointerInput: {
         // Touch controls work on the local turn or for a spectator. Lifting the pointer releases
         // all five virtual keys at once.
         if (roster.isLocalTurn() || isSpectator) {
            if (MainCanvas.pointerUp) {
               MainCanvas.keysHeld[2] = false;
               MainCanvas.keysHeld[4] = false;
               MainCanvas.keysHeld[6] = false;
               MainCanvas.keysHeld[8] = false;
               MainCanvas.keysHeld[5] = false;
            } else if (!MainCanvas.menu.visible && MainCanvas.hasPointerEvents && MainCanvas.pointerDown) {
               // The toggle acts only on frames where frameCount % 3 == 0, so a held press flips
               // the pad at most once every three frames.
               if (MainCanvas.isPointerInRect(keypadX, keypadY, 20, 20) && MainCanvas.frameCount % 3 == 0) {
                  instance.showControlPad = !instance.showControlPad;
               } else {
                  if (instance.showControlPad) {
                     // Each arrow's hit box is 30 pixels square, starting 5 pixels up and left of
                     // its image; the fire button takes a 50-pixel square. The first hit sets its
                     // key and ends pointer handling.
                     if (MainCanvas.isPointerInRect(leftArrowX - 5, leftArrowY - 5, 30, 30)) {
                        MainCanvas.keysHeld[4] = true;
                        break pointerInput;
                     }

                     if (MainCanvas.isPointerInRect(rightArrowX - 5, rightArrowY - 5, 30, 30)) {
                        MainCanvas.keysHeld[6] = true;
                        break pointerInput;
                     }

                     if (MainCanvas.isPointerInRect(upArrowX - 5, upArrowY - 5, 30, 30)) {
                        MainCanvas.keysHeld[2] = true;
                        break pointerInput;
                     }

                     if (MainCanvas.isPointerInRect(downArrowX - 5, downArrowY - 5, 30, 30)) {
                        MainCanvas.keysHeld[8] = true;
                        break pointerInput;
                     }

                     if (MainCanvas.isPointerInRect(fireX, fireY, 50, 50)) {
                        MainCanvas.keysHeld[5] = true;
                        break pointerInput;
                     }
                  }

                  // Direct aiming needs camera mode 1 and a press in the play area above the soft
                  // keys, outside the top-left 100 by 50 icon strip and the top-right camera icon.
                  if (MainCanvas.isPointerInRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight - BaseScreen2.softKeyHeight * 2) && Camera.mode == 1 && !MainCanvas.isPointerInRect(0, 0, 100, 50) && !MainCanvas.isPointerInRect(MainCanvas.screenWidth - 50, 0, 50, 50)) {
                     unit = roster.players[localPlayerIndex];
                     if (MainCanvas.pointerX <= unit.posX - Camera.cameraX) {
                        unit.facing = 0;
                     } else {
                        unit.facing = 2;
                     }

                     // dx and dy run from the pointer to the unit in screen coordinates, and
                     // atan2(-dx, dy) turns them into the aim angle.
                     int dx = unit.posX - MainCanvas.pointerX - Camera.cameraX;
                     int dy = unit.posY - MainCanvas.pointerY - Camera.cameraY;
                     unit.aimAngle = Utils.atan2(-dx, dy);
                     // Facing right, angles past 270 become negative and are raised to the unit
                     // type's limit; facing left, they are capped at 180 minus it. With a limit of
                     // 10, 300 becomes -60 and then 10, and 175 facing left becomes 170.
                     if (unit.facing == 2) {
                        if (unit.aimAngle > 270) {
                           unit.aimAngle -= 360;
                        }

                        if (unit.aimAngle < BattleUnit.angleLimits[unit.unitType]) {
                           unit.aimAngle = BattleUnit.angleLimits[unit.unitType];
                        }
                     }

                     if (unit.facing == 0 && unit.aimAngle > 180 - BattleUnit.angleLimits[unit.unitType]) {
                        unit.aimAngle = 180 - BattleUnit.angleLimits[unit.unitType];
                     }

                     unit.updateFrame();
                  }
               }
            }
         }
      }

      // Tapping the top-left corner while the grid is open closes it and opens the battle menu
      // instead.
      if (MainCanvas.pointerUp && this.menuOpen && MainCanvas.isPointerInRect(0, 0, 50, 50)) {
         this.menuOpen = false;
         this.buildMenu();
      }

      // Free camera mode: held arrow keys or edge presses queue a 20-pixel pan per update.
      if (Camera.mode == 0) {
         if (!BaseScreen2.keysLocked) {
            if (MainCanvas.keysHeld[2]) {
               Camera.pendingDy = -20;
            }

            if (MainCanvas.keysHeld[8]) {
               Camera.pendingDy = 20;
            }

            if (MainCanvas.keysHeld[4]) {
               Camera.pendingDx = -20;
            }

            if (MainCanvas.keysHeld[6]) {
               Camera.pendingDx = 20;
            }
         }

         if (MainCanvas.hasPointerEvents && MainCanvas.pointerDown) {
            if (MainCanvas.isPointerInRect(0, MainCanvas.screenHeight / 2 - 25, 50, 50)) {
               Camera.pendingDx = -20;
            }

            if (MainCanvas.isPointerInRect(MainCanvas.screenWidth - 50, MainCanvas.screenHeight / 2 - 25, 50, 50)) {
               Camera.pendingDx = 20;
            }

            if (MainCanvas.isPointerInRect(MainCanvas.screenWidth / 2 - 30, 0, 60, 60)) {
               Camera.pendingDy = -20;
            }

            if (MainCanvas.isPointerInRect(MainCanvas.screenWidth / 2 - 30, MainCanvas.screenHeight - 60, 60, 60)) {
               Camera.pendingDy = 20;
            }
         }

         // Fire or either soft key re-centers the camera on the first bullet of a shot in flight,
         // or else on the unit whose turn it is.
         if (MainCanvas.keysPressed[5] || MainCanvas.keysPressed[12] || MainCanvas.keysPressed[13]) {
            if (ShotController.isActive && !shotController.bullets.isEmpty()) {
               camera.followActor((BulletSprite)shotController.bullets.elementAt(0));
            } else {
               camera.selectLevel(PlayerRoster.currentTurn);
            }

            BaseScreen2.consumeKeys();
         }

         // The top-right tap re-centers the same way and ends this update.
         if (MainCanvas.hasPointerEvents && MainCanvas.pointerUp && MainCanvas.isPointerInRect(MainCanvas.screenWidth - 50, 0, 50, 50)) {
            if (Camera.mode == 0) {
               if (ShotController.isActive && !shotController.bullets.isEmpty()) {
                  camera.followActor((BulletSprite)shotController.bullets.elementAt(0));
               } else {
                  camera.selectLevel(PlayerRoster.currentTurn);
               }
            }

            BaseScreen2.consumeKeys();
            return;
         }
      } else {
         // Pending chat text is sent by fire, the left soft key or a chat icon tap. While
         // cooldownTicks is above 0 the text is discarded instead, and the right soft key clears
         // the panel.
         if (!Images.chatPanel.getText().equals("")) {
            if (MainCanvas.keysPressed[5] || MainCanvas.keysPressed[12] || this.chatRequested) {
               this.chatRequested = false;
               if (this.cooldownTicks == 0) {
                  String text = Images.chatPanel.getText();
                  Analytics.getInstance().logChat(text);
                  Images.chatPanel.setText("");
                  this.addMessage(TerrainMidlet.myInfo.playerId, text);
                  // The cooldown copies the shown line's remaining ticks, so the next message can
                  // go only after that line expires.
                  this.cooldownTicks = this.messageTicks;
               } else {
                  Images.chatPanel.setText("");
               }

               BaseScreen2.consumeKeys();
            }

            if (MainCanvas.keysPressed[13]) {
               Images.chatPanel.clear();
               BaseScreen2.consumeKeys();
               return;
            }
         } else if (!MainCanvas.hasPointerEvents || statusText.equals("") || !MainCanvas.isPointerInRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight - BaseScreen2.footerHeight)) {
            // While statusText is shown, fire or a soft key also leaves through resumeGame;
            // otherwise input goes to the grid or to normal play.
            if (statusText.equals("") || !MainCanvas.keysPressed[5] && !MainCanvas.keysPressed[12] && !MainCanvas.keysPressed[13]) {
               if (menuOpen) {
                  int slotCount = roster.players[localPlayerIndex].slotCooldowns.length;
                  // Up and down move a row of four and clamp, while left and right wrap. With
                  // eight slots, up from 1 gives 0, down from 6 gives 7, and left from 0 gives 7.
                  if (MainCanvas.keysPressed[2]) {
                     selectedIndex -= 4;
                     if (selectedIndex < 0) {
                        selectedIndex = 0;
                     }

                     BaseScreen2.consumeKeys();
                  }

                  if (MainCanvas.keysPressed[8]) {
                     selectedIndex += 4;
                     if (selectedIndex > slotCount - 1) {
                        selectedIndex = slotCount - 1;
                     }

                     BaseScreen2.consumeKeys();
                  }

                  if (MainCanvas.keysPressed[4]) {
                     --selectedIndex;
                     if (selectedIndex < 0) {
                        selectedIndex = slotCount - 1;
                     }

                     BaseScreen2.consumeKeys();
                  }

                  if (MainCanvas.keysPressed[6]) {
                     ++selectedIndex;
                     if (selectedIndex > slotCount - 1) {
                        selectedIndex = 0;
                     }

                     BaseScreen2.consumeKeys();
                  }

                  // Picking the selected slot.
                  if (MainCanvas.keysPressed[5] || MainCanvas.keysPressed[12]) {
                     int[] slots = roster.players[localPlayerIndex].slotCooldowns;
                     // The fire key that picks the item does not go on to charge a shot.
                     MainCanvas.keysHeld[5] = false;

                     // A spectator uses the item at once, with no turn or item checks; slot value
                     // 0 also adds 30 hp to the unit in slot 0.
                     if (isSpectator) {
                        BaseScreen2.consumeKeys();
                        roster.players[localPlayerIndex].useItem(slots[selectedIndex], true, selectedIndex);
                        if (slots[selectedIndex] == 0) {
                           roster.players[0].hp += 30;
                        }

                        this.menuOpen = false;
                        return;
                     }

                     // A normal pick needs no item already held (itemId -1), a non-negative slot
                     // value, the local turn and, in Images.mode 7, a nonzero availableItems
                     // entry; otherwise the grid stays open.
                     if (roster.players[localPlayerIndex].itemId == -1 && slots[selectedIndex] >= 0 && slots[selectedIndex] != roster.players[localPlayerIndex].itemId && roster.isLocalTurn() && (Images.mode != 7 || availableItems[selectedIndex] != 0)) {
                        roster.players[localPlayerIndex].useItem(slots[selectedIndex], false, selectedIndex);
                        this.menuOpen = false;
                     }

                     BaseScreen2.consumeKeys();
                  }

                  if (MainCanvas.pointerUp) {
                     int gridX = MainCanvas.centerX - 80;
                     int gridY = MainCanvas.centerY - 33;
                     if (MainCanvas.isPointerInRect(gridX, gridY, 170, 90)) {
                        // Cells are 40 pixels square, four to a row: a tap 85 pixels right and 45
                        // down from the grid corner picks 2 + 1 * 4 = 6.
                        int cell = (MainCanvas.pointerX - gridX) / 40 + (MainCanvas.pointerY - gridY) / 40 * 4;
                        if (cell != selectedIndex) {
                           selectedIndex = cell;
                        } else {
                           // A second tap on the selected cell raises the fire press instead of
                           // reselecting it.
                           MainCanvas.keysPressed[5] = true;
                        }

                        if (selectedIndex < 0) {
                           selectedIndex = 0;
                        }

                        if (selectedIndex > 7) {
                           selectedIndex = 7;
                        }
                     }
                  }

                  if (MainCanvas.keysPressed[13]) {
                     this.menuOpen = false;
                     BaseScreen2.consumeKeys();
                  }
               } else if (MainCanvas.keysPressed[12]) {
                  this.buildMenu();
                  BaseScreen2.consumeKeys();
               } else {
                  // On pointer devices the top-left 50-pixel square opens the menu, and the next
                  // square opens chat and marks it for sending.
                  if (MainCanvas.pointerUp) {
                     if (MainCanvas.isPointerInRect(0, 0, 50, 50)) {
                        this.buildMenu();
                        return;
                     }

                     if (MainCanvas.isPointerInRect(50, 0, 50, 50)) {
                        this.chatRequested = true;
                        Images.chatPanel.activate();
                        return;
                     }
                  }

                  // The right soft key or a top-right tap switches to free camera mode.
                  if (MainCanvas.keysPressed[13]) {
                     Camera.mode = 0;
                     BaseScreen2.consumeKeys();
                  }

                  if (MainCanvas.hasPointerEvents && MainCanvas.pointerUp && MainCanvas.isPointerInRect(MainCanvas.screenWidth - 50, 0, 50, 50)) {
                     Camera.mode = 0;
                     BaseScreen2.consumeKeys();
                  }

                  // In aiming mode the local unit reads its own keys.
                  if (Camera.mode == 1) {
                     roster.players[localPlayerIndex].handleInput();
                  }
               }
            } else {
               resumeGame();
               BaseScreen2.consumeKeys();
            }
         } else {
            resumeGame();
            BaseScreen2.consumeKeys();
         }
      }

   }

   @Override
   public final void keyPressed(int keyCode) {
      // Typed keys reach the chat panel only outside free camera mode, with no dialog up and on
      // devices without pointer events.
      if (MainCanvas.currentDialog == null) {
         if (Camera.mode != 0) {
            if (!MainCanvas.hasPointerEvents) {
               Images.chatPanel.keyPressed(keyCode);
            }

         }
      }
   }

   @Override
   public final void tick() {
      // Spectator prompts: each step waits for its condition, then sets the step to -1 and shows a
      // message whose action runs when it is accepted.
      if (isSpectator) {
         Action action;
         String text;
         switch(objectiveStep) {
         case 0:
            // Step 0 fires once slot 0 stops moving; step 1 fires after more than 20 steps and
            // releases the held left and right keys first.
            if (!roster.players[0].moving) {
               objectiveStep = -1;
               text = Strings.confirmLeaveText();
               action = new SetStepAction();
               MainCanvas.showMessageWithAction(text, action);
            }
            break;
         case 1:
            if (roster.players[0].stepsTaken > 20) {
               objectiveStep = -1;
               MainCanvas.keysHeld[4] = false;
               MainCanvas.keysHeld[6] = false;
               text = Strings.confirmFleeText();
               action = new OpenScreenAction();
               MainCanvas.showMessageWithAction(text, action);
            }
            break;
         case 2:
            if (roster.players[1].posY > 514) {
               objectiveStep = -1;
               text = Strings.confirmWaitText();
               action = new SetModeAction();
               MainCanvas.showMessageWithAction(text, action);
            }
            break;
         case 3:
            if (roster.players[localPlayerIndex].hp == 100 || roster.players[1].posY > MapManager.mapWidth || roster.players[localPlayerIndex].posY > MapManager.mapWidth) {
               objectiveStep = -1;
               text = Strings.confirmLoseText();
               action = new ResetAction();
               MainCanvas.showMessageWithAction(text, action);
            }
         }
      }

      int i;
      // Unit effects update before anything else in the tick.
      for(i = 0; i < roster.players.length; ++i) {
         BattleUnit unit = roster.players[i];
         if (unit != null) {
            unit.updateEffects();
         }
      }

      if (this.cooldownTicks > 0) {
         --this.cooldownTicks;
      }

      Images.chatPanel.tick();
      // When a chat line's time runs out it is dropped, and the next queued line, if any, gets the
      // full messageDuration.
      if (this.messageTicks > 0) {
         --this.messageTicks;
         if (this.messageTicks == 0) {
            if (this.chatLines.size() > 0) {
               this.chatLines.removeElementAt(0);
            }

            if (this.chatLines.size() > 0) {
               this.messageTicks = this.messageDuration;
            }
         }
      }

      // Camera, shots and map objects update before the units.
      camera.update();
      shotController.update();
      mapManager.updateAll();
      boolean anyMoving = false;
      int landedCount = 0;

      // Units that landed this tick are listed at the front of slotOrder in slot order;
      // landedCount says how many entries are valid. Units in state 5 do not count as moving.
      for(int slot = 0; slot < roster.players.length; ++slot) {
         BattleUnit unit = roster.players[slot];
         if (unit != null) {
            unit.update();
            if (unit.landedNow) {
               PlayerRoster.slotOrder[landedCount] = slot;
               ++landedCount;
            }

            if (unit.moving && unit.state != 5) {
               anyMoving = true;
            }
         }
      }

      // Every second frame the counter steps 1 to 10. Once it settles, pendingIndex runs 2, 3, 4,
      // 5, 6, 5, 4, 3, 2, 1 and repeats, because reaching 10 zeroes both values and then adds one.
      if (MainCanvas.frameCount % 2 == 0) {
         ++PlayerRoster.pendingCount;
         if (PlayerRoster.pendingCount == 10) {
            PlayerRoster.pendingIndex = 0;
            PlayerRoster.pendingCount = 0;
         }

         if (PlayerRoster.pendingCount <= 5) {
            ++PlayerRoster.pendingIndex;
         } else {
            --PlayerRoster.pendingIndex;
         }
      }

      // A shot flagged to stop after its blast ends only once no unit is still moving: the current
      // player's firing and the active flag clear, and the flag resets.
      if (ShotController.stopAfterBoom && !anyMoving) {
         Analytics.getInstance().resetSession();
         roster.getCurrentPlayer().firing = false;
         BattleUnit.active = false;
         ShotController.stopAfterBoom = false;
      }

      particles.updateAll();
      if (this.snowEffect != null) {
         this.snowEffect.update();
      }

      for(i = 0; i < walkers.size(); ++i) {
         PathWalker walker = (PathWalker)walkers.elementAt(i);
         if (walker != null) {
            walker.update();
         }
      }

      for(i = 0; i < explosions.size(); ++i) {
         Explosion explosion = (Explosion)explosions.elementAt(i);
         explosion.update();
      }

      // The turn timer ticks after everything else has moved.
      turnManager.tick();
      ++frameCounter;
      // frameCounter wraps to 0 after passing 10000.
      if (frameCounter > 10000) {
         frameCounter = 0;
      }

      // The time line rises one pixel per tick until it passes 50, then parks 15 pixels above
      // mid-screen.
      if (this.scrollingText) {
         --this.textY;
         if (this.textY < 50) {
            this.scrollingText = false;
            this.textY = MainCanvas.screenHeight / 2 - 15;
         }
      }

      // One hidden floating message becomes visible every 10 ticks, in list order.
      if (this.floatingMessages.size() != 0) {
         ++this.popupTimer;
         if (this.popupTimer == 10) {
            for(i = 0; i < this.floatingMessages.size(); ++i) {
               FloatingMessage message = (FloatingMessage)this.floatingMessages.elementAt(i);
               if (!message.visible) {
                  message.visible = true;
                  break;
               }
            }

            this.popupTimer = 0;
         }
      }

      for(i = 0; i < this.floatingMessages.size(); ++i) {
         FloatingMessage message = (FloatingMessage)this.floatingMessages.elementAt(i);
         message.update();
      }

   }
}

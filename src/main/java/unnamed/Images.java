/*
 * Runs a game room screen shown before a match. It paints eight player seats, a header with the
 * round, status text, map and prize, the local player's level, money, points and HP, and an item
 * slot grid, and it turns key and pointer input into cursor moves, help, chat and item choices.
 * Other code fills the room through setPlayers, assignSlot, setPlayerAt, removePlayer, setPrize
 * and markSelectedReady, which all edit the players vector that paint and tick read every frame.
 * tick rebuilds the soft-key commands from that state each frame: the selected player gets Start,
 * the others get Ready, and an open chat, item popup or help grid overrides both. loadMaps must
 * run before the map header can show thumbnails, and onResume re-applies the shop limits to the
 * slot types.
 */
package unnamed;

import selnoVo.TerrainMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Much of the room state is static, so it outlives any one instance: the chat panel, the popup,
 * the map arrays and indices, the mode and the round count.
 */
public final class Images extends BaseScreen2{
	/**
	 * Twelve display names. Nothing in this class indexes into them.
	 */
	public static final  String[] characterNames;
    /**
     * Index into MapManager.names and mapImages. The header shows it one-based, so index 0 prints
     * as "1. " followed by the name.
     */
    public static byte mapIndex;
    public static Image icChat;
    /**
     * Seat vector of MonsterData, indexed by seat. A playerId of -1 marks an empty seat, which
     * paint skips. Outside mode 7, paint reads indices 0 to 7, so the vector must hold at least
     * eight entries.
     */
    public Vector players;
    public Vector spectators;
    /**
     * Seat index of the local player. It starts at -1 and is set by setPlayers or assignSlot. tick
     * indexes players with it.
     */
    private int myIndex;
    private Command2 backCommand;
    private Command2 selectItemCommand;
    private Command2 backCommand2;
    private Command2 flagCommand;
    private Command2 leaveCommand;
    private Command2 readyCommand;
    private Command2 menuCommand;
    private Command2 startCommand;
    private Command2 chatCommand;
    private Command2 navigateCommand;
    private Command2 exitCommand;
    private Command2 cancelCommand;
    private Command2 confirmCommand;
    private Command2 toggleCommand;
    /**
     * Screen anchor of each of the eight seats. The constructor fills it once from the screen
     * size.
     */
    private int[] slotX;
    private int[] slotY;
    /**
     * Eight item slot entries. They are handed to ItemSprites.drawItemGrid and replaced on every
     * onResume.
     */
    public int[] slotTypes;
    /**
     * True while the item popup is open. While it is set, cursor keys are ignored, no grid cell is
     * highlighted, and tick swaps in the navigate command.
     */
    private boolean choosing;
    public static ChatPanel chatPanel;
    private boolean showMessage;
    private int panelX;
    private int panelY;
    /**
     * Prize amount. The header prints it with the money text only when it is non-zero.
     */
    private int prize;
    /**
     * Highlighted cell in a two-row, four-column grid. Cells 0 to 3 form the first row and 4 to 7
     * the second.
     */
    private int cursorSlot;
    /**
     * Id of the player who gets the host label and the Start command. setSelectedPlayer and
     * markSelectedReady also mark this player active.
     */
    private int selectedPlayerId;
    /**
     * When set, paint also draws the larger item grid at helpX/helpY, and tick gives the toggle
     * command to the right soft key.
     */
    private boolean showHelp;
    private int helpX;
    private int helpY;
    /**
     * Counted down by one per tick until it reaches zero. tick reads it when it picks the centre
     * command for a ready player.
     */
    public int countdown;
    /**
     * Set to 30 by triggerFlash and counted down by one per tick, so it stays non-zero for 30
     * ticks.
     */
    private int flashTimer;
    public static Image[] characterIcons;
    private static Image selectionBg;
    public static Image floorTile;
    private static Image gridImage;
    private static Image randomMapIcon;
    private static Image lineImage;
    /**
     * Mode 7 draws every player at seat 0's position and gives Start to every player. Mode 5 draws
     * the map-code sprite and prints all names in the plain font.
     */
    public static byte mode;
    public static byte[] mapData;
    /**
     * One thumbnail per map, filled by loadMaps. An entry can stay null when the bundle has no
     * image for that map, and paint then draws only the frame.
     */
    public static Image[] mapImages;
    public static byte[] mapCodes;
    public static byte roundCount;
    public static Image mapFrame;
    public static Image[] thumbnails;
    public static Image roomIcon;
    public static Image ribbonImage;
    public static Images instance;
    public static Popup popup;
    
    static {
        characterNames = new String[] {"GUNNER", "MISS 6", "ELECTICIAN", "KING KONG", "ROCKETER", "GRANOS", "CHICKY", "TARZAN", "APACHE", "MAGENTA", "LASER GIRL", "COW GIRL"};
        Images.mapIndex = 0;
        // These images are copied into the fields once, when the class initialises. Later changes
        // to the BattleCanvas or BulletSprite fields are not seen here.
        Images.characterIcons = new Image[5];
        Images.characterIcons[0] = BattleCanvas.guiIcons[0];
        Images.characterIcons[1] = BattleCanvas.guiIcons[1];
        Images.characterIcons[2] = BattleCanvas.guiIcons[2];
        Images.characterIcons[3] = BattleCanvas.guiIcons[3];
        Images.characterIcons[4] = BattleCanvas.guiIcons[4];
        Images.selectionBg = BattleCanvas.quanhamImage;
        Images.floorTile = BattleCanvas.menuBackground;
        Images.gridImage = BulletSprite.gunIconImage;
        // All three loads share one try. If one load throws, the images after it stay null; for
        // example, a failed randomMap.png also leaves lineImage and icChat unset.
        try {
        	
            Images.randomMapIcon = Image.createImage("/randomMap.png");
            Images.lineImage = Image.createImage("/map/line.png");
            Images.icChat = Image.createImage("/iconChat.png");
            
        }
        catch (IOException e1) {
        	
            e1.printStackTrace();
        }
    }
    
    /**
     * Sets up seat positions, the item panel and help grid positions, the shared chat panel and
     * every soft-key command. It reads MainCanvas.screenWidth and screenHeight, so the screen size
     * must be known before construction.
     */
    public Images() {
        this.players = new Vector();
        this.spectators = new Vector();
        this.slotX = new int[8];
        this.slotY = new int[8];
        this.myIndex = -1;
        this.slotTypes = new int[8];
        this.choosing = false;
        this.showMessage = false;
        this.panelX = 0;
        this.panelY = 0;
        this.helpY = 0;
        this.helpX = 0;
        this.flashTimer = 0;
        // Even seats sit on the left at x 24 or 62, and odd seats mirror them on the right at
        // width-24 or width-62. Rows are at height-128 and height-80. On a 240x320 screen, seat 1
        // is at (216, 192) and seat 2 at (62, 240).
        this.slotX[0] = 24;
        this.slotY[0] = selnoVo.MainCanvas.screenHeight - 128;
        this.slotX[1] = selnoVo.MainCanvas.screenWidth - 24;
        this.slotY[1] = selnoVo.MainCanvas.screenHeight - 128;
        this.slotX[2] = 62;
        this.slotY[2] = selnoVo.MainCanvas.screenHeight - 80;
        this.slotX[3] = selnoVo.MainCanvas.screenWidth - 62;
        this.slotY[3] = selnoVo.MainCanvas.screenHeight - 80;
        this.slotX[4] = 62;
        this.slotY[4] = selnoVo.MainCanvas.screenHeight - 128;
        this.slotX[5] = selnoVo.MainCanvas.screenWidth - 62;
        this.slotY[5] = selnoVo.MainCanvas.screenHeight - 128;
        this.slotX[6] = 24;
        this.slotY[6] = selnoVo.MainCanvas.screenHeight - 80;
        this.slotX[7] = selnoVo.MainCanvas.screenWidth - 24;
        this.slotY[7] = selnoVo.MainCanvas.screenHeight - 80;
        this.initSlotTypes();
        // Right-aligns the bottom item grid, which uses 18-pixel cells, with 5 pixels spare. With
        // four columns on a 240-wide screen, panelX is 240 - 77 = 163.
        this.panelX = selnoVo.MainCanvas.screenWidth - (ItemSprites.GRID_COLUMNS * 18 + 5);
        this.panelY = selnoVo.MainCanvas.screenHeight - (BaseScreen2.commandBarHeight + 42) + 5;
        // Places the help grid near the screen centre. On 240x320, helpX is 120 - 80 + 12 = 52 and
        // helpY is 160 - 40 = 120.
        this.helpX = selnoVo.MainCanvas.screenWidth / 2 - 80 + 12;
        this.helpY = selnoVo.MainCanvas.screenHeight / 2 - 40;
        (Images.chatPanel = new ChatPanel()).layout = 2;
        // Puts the chat line above the bottom bar. Touch screens lift it 20 pixels higher to leave
        // room for touch controls.
        Images.chatPanel.y = selnoVo.MainCanvas.screenHeight - BaseScreen2.lineHeight - 25;
        if (selnoVo.MainCanvas.hasPointerEvents) {
            Images.chatPanel.y = selnoVo.MainCanvas.screenHeight - BaseScreen2.lineHeight - 45;
        }
        Images.chatPanel.width = selnoVo.MainCanvas.screenWidth - 4;
        Images.chatPanel.height = BaseScreen2.lineHeight + 2;
        Images.chatPanel.enabled = true;
        // Commands are built once and only reassigned to the soft keys. tick chooses among them on
        // every frame.
        this.menuCommand = new Command2("Menu", new MenuAction(this));
        this.chatCommand = new Command2("Chat", new SendChatMessageAction(this));
        this.backCommand = new Command2(Strings.exitHomeText(), new ExitToHomeAction());
        this.backCommand2 = new Command2(Strings.playerListText(), new ListPlayersAction(this));
        this.flagCommand = new Command2(Strings.flagText(), new FlagToggleAction());
        this.leaveCommand = new Command2(Strings.leaveText(), new LeaveGameCommand());
        this.readyCommand = new Command2(Strings.readyText(), new PurchaseAction2(this));
        this.startCommand = new Command2(Strings.startText(), new GameStartAction(this));
        this.exitCommand = new Command2(Strings.joinText(), new JoinAction(this));
        this.toggleCommand = new Command2(Strings.closeText(), new ToggleAction(this));
        this.confirmCommand = new Command2(Strings.exitMenuText(), new ExitToMenuAction());
        this.cancelCommand = new Command2(Strings.labelList(), new OpenHelpAction2(this));
        this.selectItemCommand = new Command2(Strings.selectText(), new SelectItemAction2(this));
        this.navigateCommand = new Command2(Strings.closeText(), new NavigateAction(this));
        // Initial soft keys. The first tick replaces them according to host, ready, chat and popup
        // state.
        super.leftCommand = this.menuCommand;
        super.rightCommand = this.exitCommand;
    }
    
    /**
     * Linear search by id. It returns -1 when the player is absent, and callers pass that index
     * straight to the players vector or the seat arrays.
     */
    private int indexOfPlayer(final int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            if (((MonsterData)this.players.elementAt(i)).playerId == playerId) {
                return i;
            }
        }
        return -1;
    }
    
    static int getSelectedPlayerId(final Images screen) {
        return screen.selectedPlayerId;
    }
    
    /**
     * Returns the flag command, so an outside action can place it on a soft key.
     */
    static Command2 getYesCommand(final Images screen) {
        return screen.flagCommand;
    }
    
    /**
     * Draws the large 40-pixel item grid under a popup titled with the items text. Below the four
     * columns it prints the owned counts of shop items 12, 13, 14 and 15, one per column.
     */
    private void drawTopSlots(final Graphics g, final int x, final int y) {
        BaseScreen2.drawPopup(g, this.helpY - 40, 4, 120, Strings.itemsTitle());
        // No cell is highlighted while the item popup is open. -1 matches no cell index.
        final int highlighted = this.choosing ? -1 : this.cursorSlot;
        ItemSprites.drawItemGrid(g, this.slotTypes, highlighted, x, y, true, null);
        // Each condition matches exactly one value of i, so the loop prints four numbers. The
        // number for shop item 12 + c goes at x + 40*c + 9. For example, item 15 is drawn at x +
        // 129.
        for (int i = 0; i < this.slotTypes.length; ++i) {
            if (i == this.slotTypes.length - 1) {
                drawNumber(g, ShopScreen3.getItem(15).owned, x + 40 * 3 + 9, y + 52);
            }
            if (i == this.slotTypes.length - 2) {
                drawNumber(g, ShopScreen3.getItem(14).owned, x + 40 * 2 + 9, y + 52);
            }
            if (i == this.slotTypes.length - 3) {
                drawNumber(g, ShopScreen3.getItem(13).owned, x + 40 * 1 + 9, y + 52);
            }
            if (i == this.slotTypes.length - 4) {
                drawNumber(g, ShopScreen3.getItem(12).owned, x + 9, y + 52);
            }
        }
    }
    
    /**
     * Draws the value as decimal text in the plain font.
     */
    private static void drawNumber(final Graphics g, final int value, final int x, final int y) {
        Fonts.plain.drawString(g, String.valueOf(value), x, y, 0);
    }
    
    /**
     * Takes a 12x12 cell from selectionBg at row index. Index 3, for example, reads source y 36.
     * Any exception from the draw is ignored, so a bad index draws nothing.
     */
    public static void drawIcon(final Graphics g, final int index, final int x, final int y, final int anchor) {
        try {
            Utils.drawClipped(g, Images.selectionBg, 0, index * 12, 12, 12, 0, x, y, anchor);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Starts a 30-tick countdown that tick decreases to zero.
     */
    static void triggerFlash(final Images screen) {
        screen.flashTimer = 30;
    }
    
    static void setChoosing(final Images screen, final boolean choosing) {
        screen.choosing = choosing;
    }
    
    /**
     * Replaces the current ItemListScreen6 and rebuilds mapImages with MapManager.mode entries.
     * Each thumbnail is looked up in the bundle by its label name plus ".png". The map frame comes
     * from the same bundle under "khungmap.png".
     */
    public static void loadMaps(final byte[] data) {
        ItemListScreen6.current = new ItemListScreen6();
        Images.mapImages = new Image[MapManager.mode];
        final PackedImageBundle bundle = new PackedImageBundle(data);
        for (int i = 0; i < MapManager.mode; ++i) {
            Images.mapImages[i] = bundle.getImage(new StringBuffer().append(MapManager.labelNames[i]).append(".png").toString());
        }
        Images.mapFrame = bundle.getImage("khungmap.png");
    }
    
    static boolean isChoosing(final Images screen) {
        return screen.choosing;
    }
    
    /**
     * A fresh eight-entry array of zeros. Each call returns a new array.
     */
    public static int[] createEmptySlots() {
        return new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
    }
    
    static int getMyIndex(final Images screen) {
        return screen.myIndex;
    }
    
    /**
     * Returns the leave command.
     */
    static Command2 getNoCommand(final Images screen) {
        return screen.leaveCommand;
    }
    
    /**
     * Small version of drawTopSlots. It uses 18-pixel cells, with the owned counts of items 12 to
     * 15 at x + 18*c + 9 and 28 pixels down.
     */
    private void drawBottomSlots(final Graphics g, final int x, final int y) {
        final int highlighted = this.choosing ? -1 : this.cursorSlot;
        ItemSprites.drawItemGrid(g, this.slotTypes, highlighted, x, y, false, null);
        for (int i = 0; i < this.slotTypes.length; ++i) {
            if (i == this.slotTypes.length - 1) {
                drawNumber(g, ShopScreen3.getItem(15).owned, x + 18 * 3 + 9, y + 28);
            }
            if (i == this.slotTypes.length - 2) {
                drawNumber(g, ShopScreen3.getItem(14).owned, x + 18 * 2 + 9, y + 28);
            }
            if (i == this.slotTypes.length - 3) {
                drawNumber(g, ShopScreen3.getItem(13).owned, x + 18 * 1 + 9, y + 28);
            }
            if (i == this.slotTypes.length - 4) {
                drawNumber(g, ShopScreen3.getItem(12).owned, x + 9, y + 28);
            }
        }
    }
    
    static void hideHelp(final Images screen) {
        screen.showHelp = false;
    }
    
    static boolean isReady(final Images screen) {
        return false;
    }
    
    static int getFlashTimer(final Images screen) {
        return screen.flashTimer;
    }
    
    /**
     * Returns the exit-to-home command.
     */
    static Command2 getReadyCommand(final Images screen) {
        return screen.backCommand;
    }
    
    static void clearMessage(final Images screen) {
        screen.showMessage = false;
    }
    
    static int getPrizeValue(final Images screen) {
        return screen.prize;
    }
    
    /**
     * Returns the player-list command.
     */
    static Command2 getBackCommand(final Images screen) {
        return screen.backCommand2;
    }
    
    static int getCursorSlot(final Images screen) {
        return screen.cursorSlot;
    }
    
    static Command2 getConfirmCommand(final Images screen) {
        return screen.confirmCommand;
    }
    
    static Command2 getCancelCommand(final Images screen) {
        return screen.cancelCommand;
    }
    
    static Command2 getExitCommand(final Images screen) {
        return screen.exitCommand;
    }
    
    /**
     * onResume later replaces this array with the result of ShopScreen3.applyLimits.
     */
    private void initSlotTypes() {
        // Fills every slot with -2 first, so the result is {0, 0, 1, 1, -2, -2, -2, -2}.
        for (int i = 0; i < this.slotTypes.length; ++i) {
            this.slotTypes[i] = -2;
        }
        this.slotTypes[0] = 0;
        this.slotTypes[1] = 0;
        this.slotTypes[2] = 1;
        this.slotTypes[3] = 1;
    }
    
    /**
     * Returns an empty string, not null, when no seat has this id.
     */
    public final String getPlayerName(final int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            final MonsterData player;
            if ((player = (MonsterData)this.players.elementAt(i)).playerId == playerId) {
                return player.playerName;
            }
        }
        return "";
    }
    
    /**
     * Returns null when no seat has this id, so callers must check the result.
     */
    public final MonsterData getPlayer(final int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            final MonsterData player;
            if ((player = (MonsterData)this.players.elementAt(i)).playerId == playerId) {
                return player;
            }
        }
        return null;
    }
    
    /**
     * Marks the matching player active but leaves the others as they are. A previously active
     * player stays active.
     */
    public final void setSelectedPlayer(final int selectedPlayerId) {
        this.selectedPlayerId = selectedPlayerId;
        for (int i = 0; i < this.players.size(); ++i) {
            final MonsterData player;
            if ((player = (MonsterData)this.players.elementAt(i)).playerId == this.selectedPlayerId) {
                player.isActive = true;
            }
        }
    }
    
    /**
     * Moves the player to seat slot and puts a new MonsterData at its old index. The player must
     * be present, because an index of -1 makes elementAt throw. If the player is the local one,
     * myIndex follows the move.
     */
    public final void assignSlot(final int playerId, final byte slot) {
        final int indexOfPlayer = this.indexOfPlayer(playerId);
        this.players.setElementAt(this.players.elementAt(indexOfPlayer), slot);
        this.players.setElementAt(new MonsterData(), indexOfPlayer);
        if (playerId == TerrainMidlet.myInfo.playerId) {
            this.myIndex = slot;
        }
    }
    
    /**
     * Keeps the given vector itself, not a copy, so later edits by the caller also show on this
     * screen. If the local player is absent, myIndex keeps its previous value.
     */
    public final void setPlayers(final int selectedPlayerId, final int prize, final Vector players) {
        this.prize = prize;
        this.players = players;
        this.setSelectedPlayer(selectedPlayerId);
        for (int i = 0; i < players.size(); ++i) {
            if (((MonsterData)players.elementAt(i)).playerId == TerrainMidlet.myInfo.playerId) {
                this.myIndex = i;
                break;
            }
        }
    }
    
    /**
     * Shows a speech bubble 10 pixels above the speaker's seat. The player must be seated at an
     * index from 0 to 7, since the seat arrays hold eight entries.
     */
    public final void showSpeech(final int playerId, final String text) {
        final int indexOfPlayer = this.indexOfPlayer(playerId);
        new SpeechBubble().show(90, this.slotX[indexOfPlayer], this.slotY[indexOfPlayer] - 10, text);
    }
    
    /**
     * Replaces a seat outright. The index must already exist in the vector.
     */
    public final void setPlayerAt(final int index, final MonsterData monsterData) {
        this.players.setElementAt(monsterData, index);
    }
    
    /**
     * Paints back to front: background, floor tiles and the layered backdrop; the seat platform;
     * the players; the header; the local player's stats and item grid; the help grid and item
     * popup; and finally chat and the base screen's command bar.
     */
    @Override
	public final void paint(final Graphics graphics) {
        Assets.paintBackground(graphics);
        // Tiles the 32-pixel floor image across the full width at height-111.
        for (int i = 0; i < selnoVo.MainCanvas.screenWidth; i += 32) {
            graphics.drawImage(Images.floorTile, i, selnoVo.MainCanvas.screenHeight - 96 - 15, 0);
        }
        Backdrop.paintLayers(graphics);
        if (selnoVo.MainCanvas.hasPointerEvents) {
            // Touch screens draw the platform 20 pixels higher. The translation is undone at the
            // next reset.
            graphics.translate(0, -15);
            graphics.translate(0, -5);
        }
        
        // The platform fill colour.
        graphics.setColor(12965614);
        graphics.fillRect(0, selnoVo.MainCanvas.screenHeight - 96, selnoVo.MainCanvas.screenWidth, 45);
        // the first strip starts one tile in from the left edge
        for (int j = 0; j < selnoVo.MainCanvas.screenWidth / Images.lineImage.getWidth(); ++j) {
            Utils.drawClipped(graphics, Images.lineImage, 0, 16, 33, 8, 0, (j + 1) * 33, selnoVo.MainCanvas.screenHeight - 96, 0);
        }
        // Fills the lower band and the two raised side boxes, each 75 pixels wide, that hold the
        // outer seats.
        graphics.fillRect(0, selnoVo.MainCanvas.screenHeight - 68, selnoVo.MainCanvas.screenWidth, 68);
        graphics.fillRect(0, selnoVo.MainCanvas.screenHeight - 96 - 12, 75, 45);
        graphics.fillRect(selnoVo.MainCanvas.screenWidth - 75, selnoVo.MainCanvas.screenHeight - 96 - 12, 75, 45);
        graphics.setColor(6985149);
        graphics.drawRect(-1, selnoVo.MainCanvas.screenHeight - 96 - 12, 76, 45);
        graphics.drawRect(selnoVo.MainCanvas.screenWidth - 76, selnoVo.MainCanvas.screenHeight - 96 - 12, 76, 45);
        graphics.setColor(9289);
        graphics.drawLine(76, selnoVo.MainCanvas.screenHeight - 96 - 12, 76, selnoVo.MainCanvas.screenHeight - 96 + 33);
        graphics.drawLine(selnoVo.MainCanvas.screenWidth - 77, selnoVo.MainCanvas.screenHeight - 96 - 12, selnoVo.MainCanvas.screenWidth - 77, selnoVo.MainCanvas.screenHeight - 96 + 33);
        // Lays 33-pixel strips of the line image along the top of the lower band.
        for (int k = 0; k < selnoVo.MainCanvas.screenWidth; ++k) {
            Utils.drawClipped(graphics, Images.lineImage, 0, 16, 33, 8, 0, k * 33, selnoVo.MainCanvas.screenHeight - 68, 0);
        }
        graphics.setColor(6985149);
        graphics.drawLine(0, selnoVo.MainCanvas.screenHeight - 60, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight - 60);
        // Puts two strips at each outer edge of the raised boxes. Anchor 24 is RIGHT|TOP, so the
        // right-hand strips end at the screen edge.
        for (int l = 0; l < 2; ++l) {
            Utils.drawClipped(graphics, Images.lineImage, 0, 16, 33, 8, 0, l * 33, selnoVo.MainCanvas.screenHeight - 96 - 20, 0);
            Utils.drawClipped(graphics, Images.lineImage, 0, 16, 33, 8, 0, selnoVo.MainCanvas.screenWidth - l * 33, selnoVo.MainCanvas.screenHeight - 96 - 20, 24);
        }
        // End pieces at x 66 and width-66, one taken from each of the first two 8-pixel rows of
        // the line image.
        Utils.drawClipped(graphics, Images.lineImage, 0, 0, 33, 8, 0, 66, selnoVo.MainCanvas.screenHeight - 96 - 20, 0);
        Utils.drawClipped(graphics, Images.lineImage, 0, 8, 33, 8, 0, selnoVo.MainCanvas.screenWidth - 66, selnoVo.MainCanvas.screenHeight - 96 - 20, 24);
        // Clears the vertical translation. Touch screens then draw the seats 15 pixels higher than
        // key screens.
        graphics.translate(0, -graphics.getTranslateY());
        if (selnoVo.MainCanvas.hasPointerEvents) {
            graphics.translate(0, -15);
        }
        // Outside mode 7, each player is drawn at their own seat, and seats 0 to 7 must all exist
        // in the vector.
        if (Images.mode != 7) {
            for (int index = 0; index < 8; ++index) {
                final MonsterData player;
                if ((player = (MonsterData)this.players.elementAt(index)).playerId != -1) {
                    boolean flipped;
                    // Odd seats are on the right, so their sprite is shifted 2 pixels left and
                    // drawn with anchor 0 instead of 2.
                    if (index % 2 != 0) {
                        flipped = true;
                    }
                    else {
                        flipped = false;
                    }
                    final int x = this.slotX[index] + (flipped ? -2 : 2);
                    final int y = this.slotY[index] + (selnoVo.MainCanvas.hasPointerEvents ? 8 : 13) * 1;
                    final int anchor = flipped ? 0 : 2;
                    BattleUnit.drawUnitSprite(graphics, player.slotId, 5, x, y, anchor, player.frontBody);
                    player.draw(graphics, x, y, anchor);
                    if (player.avatar != null) {
                        // The avatar goes 18 pixels left of the seat and above it by the command
                        // bar height minus 4.
                        graphics.drawImage(player.avatar, this.slotX[index] - 18 * 1, this.slotY[index] - (BaseScreen2.commandBarHeight - 4) * 1, 0);
                    }
                    drawIcon(graphics, player.levelIndex, this.slotX[index], this.slotY[index] - 15 * 1, 3);
                    // flipped is reused to choose the font: left-hand, even seats get the
                    // highlight font, except in mode 5, where every name is plain.
                    if (Images.mode != 5) {
                        flipped = (index % 2 == 0);
                    }
                    else {
                        flipped = false;
                    }
                    final Fonts f = flipped ? Fonts.highlight : Fonts.plain;
                    f.drawString(graphics, player.playerName, this.slotX[index], this.slotY[index] + 15, 2);
                    // The host seat shows the host label, and other active players show "ok". Both
                    // are drawn at the same spot, 32 pixels above the seat.
                    if (player.isActive && player.playerId != this.selectedPlayerId) {
                        Fonts.normal.drawString(graphics, "ok", this.slotX[index], this.slotY[index] - 32 * 1, 2);
                    }
                    if (player.playerId == this.selectedPlayerId) {
                        Fonts.normal.drawString(graphics, Strings.hostText(), this.slotX[index], this.slotY[index] - 32 * 1, 2);
                    }
                }
            }
        }
        else {
            // Mode 7 draws each player at seat 0's position and alternates the flip and the font
            // by index.
            for (int index = 0; index < this.players.size(); ++index) {
                final MonsterData player;
                if ((player = (MonsterData)this.players.elementAt(index)).playerId != -1) {
                    boolean flipped;
                    if (index % 2 != 0) {
                        flipped = true;
                    }
                    else {
                        flipped = false;
                    }
                    BattleUnit.drawUnitSprite(graphics, player.slotId, 5, this.slotX[0] + (flipped ? -2 : 2), this.slotY[0] + (selnoVo.MainCanvas.hasPointerEvents ? 8 : 13) * 1, flipped ? 0 : 2, player.frontBody);
                    player.draw(graphics, this.slotX[0] + (flipped ? -2 : 2), this.slotY[0] + (selnoVo.MainCanvas.hasPointerEvents ? 8 : 13) * 1, flipped ? 0 : 2);
                    if (player.avatar != null) {
                        graphics.drawImage(player.avatar, this.slotX[0] - 18 * 1, this.slotY[0] - (BaseScreen2.commandBarHeight - 4) * 1, 0);
                    }
                    drawIcon(graphics, player.levelIndex, this.slotX[0], this.slotY[0] - 15 * 1, 3);
                    final Fonts f = (index % 2 == 0) ? Fonts.highlight : Fonts.plain;
                    f.drawString(graphics, player.playerName, this.slotX[0], this.slotY[0] + 15 * 1, 2);
                    if (player.isActive && player.playerId != this.selectedPlayerId) {
                        Fonts.normal.drawString(graphics, "ok", this.slotX[0], this.slotY[0] - 32 * 1, 2);
                    }
                    if (player.playerId == this.selectedPlayerId) {
                        Fonts.normal.drawString(graphics, Strings.hostText(), this.slotX[0], this.slotY[0] - 32 * 1, 2);
                    }
                }
            }
        }
        if (selnoVo.MainCanvas.screenHeight > 220) {
            try {
                if (Images.mode == 5) {
                    // the map code index is counted back from the end of the map data
                    final byte mapCode = Images.mapCodes[Images.mapData.length - (MapManager.mode - Images.mapIndex)];
                    int frame;
                    // Switches frame every tick count: frameCount%10 from 0 to 5 shows frame 1 and
                    // from 6 to 9 shows frame 0. That is six ticks of one frame, then four of the
                    // other.
                    if (selnoVo.MainCanvas.frameCount % 10 > 5) {
                        frame = 0;
                    }
                    else {
                        frame = 1;
                    }
                    BattleUnit.drawUnitSprite(graphics, mapCode, frame, selnoVo.MainCanvas.screenWidth / 2, selnoVo.MainCanvas.screenHeight - 95 - (selnoVo.MainCanvas.hasPointerEvents ? 4 : 0), 2, null);
                }
            }
            catch (Exception ex) {}
        }
        // Resets the vertical translation so the header is drawn in plain screen coordinates.
        graphics.translate(0, -graphics.getTranslateY());
        drawHeader: {
            // Screens shorter than 300 pixels get a compact header at y 10 to 42. Taller screens
            // print round and status lower, at y 85 and 100, and draw the map thumbnail further
            // down.
            if (selnoVo.MainCanvas.screenHeight < 300) {
                if (selnoVo.MainCanvas.screenWidth <= 300) {
                    Fonts.normal.drawString(graphics, new StringBuffer().append(Strings.roundText()).append(": ").append(Images.roundCount).toString(), selnoVo.MainCanvas.centerX, 10, 2);
                    Fonts.normal.drawString(graphics, ItemListScreen3.statusText, selnoVo.MainCanvas.centerX, 25, 2);
                    Fonts.normal.drawString(graphics, new StringBuffer().append(Images.mapIndex + 1).append(". ").append(MapManager.names[Images.mapIndex]).toString(), selnoVo.MainCanvas.centerX, 40, 2);
                }
                else {
                    // The white box at centerX - 88 frames the thumbnail, which is centred at
                    // centerX - 50 with anchor 3 (HCENTER|VCENTER).
                    graphics.setColor(16777215);
                    graphics.fillRect(selnoVo.MainCanvas.centerX - 88, 13, 76, 46);
                    // If mapImages is not loaded yet (null) or mapIndex is past its end, the
                    // exception falls through to the random-map icon.
                    try {
                        Fonts.normal.drawString(graphics, new StringBuffer().append(Strings.roundText()).append(": ").append(Images.roundCount).toString(), selnoVo.MainCanvas.centerX, 12, 0);
                        Fonts.normal.drawString(graphics, ItemListScreen3.statusText, selnoVo.MainCanvas.centerX, 27, 0);
                        Fonts.normal.drawString(graphics, new StringBuffer().append(Images.mapIndex + 1).append(". ").append(MapManager.names[Images.mapIndex]).toString(), selnoVo.MainCanvas.centerX, 42, 0);
                        if (Images.mapImages[Images.mapIndex] != null) {
                            graphics.drawImage(Images.mapImages[Images.mapIndex], selnoVo.MainCanvas.centerX - 50, 36, 3);
                        }
                    }
                    catch (Exception ex2) {
                        graphics.drawImage(Images.randomMapIcon, selnoVo.MainCanvas.centerX - 50, 36, 3);
                    }
                    // The frame is drawn over the thumbnail or the fallback icon in either case.
                    graphics.drawImage(Images.mapFrame, selnoVo.MainCanvas.centerX - 50, 36, 3);
                    if (this.prize != 0) {
                        Fonts.normal.drawString(graphics, new StringBuffer().append(this.prize).append(Strings.moneyText()).toString(), selnoVo.MainCanvas.screenWidth / 2, 65, 3);
                    }
                }
                // Narrow screens below 200 pixels print the prize at y 60. The wide branch has
                // already printed it at y 65.
                if (selnoVo.MainCanvas.screenWidth < 200 && this.prize != 0) {
                    Fonts.normal.drawString(graphics, new StringBuffer().append(this.prize).append(Strings.moneyText()).toString(), selnoVo.MainCanvas.screenWidth / 2, 60, 3);
                }
                // Skips the tall-screen header lines that follow.
                break drawHeader;
            }
            Fonts.normal.drawString(graphics, new StringBuffer().append(Strings.roundText()).append(": ").append(Images.roundCount).toString(), selnoVo.MainCanvas.centerX, 85, 2);
            Fonts.normal.drawString(graphics, ItemListScreen3.statusText, selnoVo.MainCanvas.centerX, 100, 2);
            if (this.prize != 0) {
                Fonts.normal.drawString(graphics, new StringBuffer().append(this.prize).append(Strings.moneyText()).toString(), selnoVo.MainCanvas.screenWidth / 2, 120, 3);
            }
        }
        // Money and level come from the local player's record, not from any seat in the vector.
        final MonsterData myInfo = TerrainMidlet.myInfo;
        final String moneyText = new StringBuffer().append(myInfo.xu).append(Strings.moneyText()).toString();
        Fonts.small.drawString(graphics, new StringBuffer("Lvl ").append(myInfo.level).append("  ").append(moneyText).toString(), 6, selnoVo.MainCanvas.screenHeight - BaseScreen2.commandBarHeight - 35, 0);
        PointAllocator.drawPointsBar(graphics, 5, selnoVo.MainCanvas.screenHeight - BaseScreen2.commandBarHeight - 20);
        if (selnoVo.MainCanvas.screenWidth > 200) {
            // Centres the HP icon and value halfway between x 105 and panelX. For example, panelX
            // 163 gives (163 - 105)/2 + 105 = 134.
            final int hpX = (this.panelX - 105) / 2 + 105;
            graphics.drawImage(BaseScreen2.hpIcon, hpX, selnoVo.MainCanvas.screenHeight - BaseScreen2.commandBarHeight - 26, 3);
            Fonts.normal.drawString(graphics, String.valueOf(myInfo.hp), hpX, selnoVo.MainCanvas.screenHeight - BaseScreen2.commandBarHeight - 17, 3);
        }
        // The bottom item grid is always drawn. The large help grid below is drawn only when
        // showHelp is set.
        this.drawBottomSlots(graphics, this.panelX, this.panelY);
        // On tall screens, the thumbnail and map name sit centred under the header. A failed
        // lookup shows the random-map icon and "Unknow".
        if (selnoVo.MainCanvas.screenHeight > 300) {
            graphics.setColor(16777215);
            graphics.fillRect(selnoVo.MainCanvas.centerX - 38, 13, 76, 46);
            try {
                if (Images.mapImages[Images.mapIndex] != null) {
                    graphics.drawImage(Images.mapImages[Images.mapIndex], selnoVo.MainCanvas.centerX, 36, 3);
                    Fonts.normal.drawString(graphics, new StringBuffer().append(Images.mapIndex + 1).append(". ").append(MapManager.names[Images.mapIndex]).toString(), selnoVo.MainCanvas.centerX, 70, 2);
                }
            }
            catch (Exception ex3) {
                graphics.drawImage(Images.randomMapIcon, selnoVo.MainCanvas.centerX, 36, 3);
                Fonts.normal.drawString(graphics, "Unknow", selnoVo.MainCanvas.centerX, 70, 2);
            }
            graphics.drawImage(Images.mapFrame, selnoVo.MainCanvas.centerX, 36, 3);
        }
        if (this.showHelp) {
            this.drawTopSlots(graphics, this.helpX, this.helpY);
        }
        if (this.choosing) {
            // Subtraction binds tighter than the shift, so this centres the popup. A 240 screen
            // and a 160-wide popup give x 40.
            final int popupX = selnoVo.MainCanvas.screenWidth - Images.popup.width >> 1;
            final int popupY = (selnoVo.MainCanvas.screenHeight - BaseScreen2.commandBarHeight) / 2 - 80;
            boolean centered;
            if (!selnoVo.MainCanvas.hasPointerEvents) {
                centered = true;
            }
            else {
                centered = false;
            }
            // Keypad screens centre the popup title and touch screens left-align it. The panel is
            // 118 pixels tall on keypad screens and 138 on touch screens, and the item name is
            // placed 95 or 115 below the top to match.
            BaseScreen2.drawPopup(graphics, popupY, centered ? 3 : 4, selnoVo.MainCanvas.hasPointerEvents ? 138 : 118, Strings.itemsTitle());
            Images.popup.paint(popupX, popupY + 25, graphics, ShopScreen3.getCounts());
            final int textX = selnoVo.MainCanvas.screenWidth / 2;
            final int textY = popupY + ((selnoVo.MainCanvas.hasPointerEvents ? 115 : 95) * 1);
            Fonts.small.drawString(graphics, ShopScreen3.getItem(Images.popup.selectedIndex).name, textX, textY, 3);
        }
        // Clears every translation and the clip so that the chat line and the command bar are
        // drawn in plain screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, selnoVo.MainCanvas.screenWidth, selnoVo.MainCanvas.screenHeight);
        // The chat line is painted only while it holds text.
        if (!Images.chatPanel.getText().equals("")) {
            Images.chatPanel.paint(graphics);
        }
        // On touch screens, this icon marks the tap area that update checks to open chat.
        if (selnoVo.MainCanvas.hasPointerEvents) {
            graphics.drawImage(Images.icChat, 30, 10, 0);
        }
        super.paint(graphics);
    }
    
    /**
     * Handles taps on the item panel and help grid, then cursor keys, then the chat icon. It ends
     * with the base update and command processing, so commands set by tick are the ones acted on.
     */
    @Override
	public final void update() {
        if (selnoVo.MainCanvas.pointerUp) {
            // A tap near the bottom item panel opens the help grid.
            if (selnoVo.MainCanvas.isPointerInRect(this.panelX - 10, this.panelY - 10, 300, 50)) {
                this.showHelp = true;
            }
            if (this.showHelp && !this.choosing && selnoVo.MainCanvas.isPointerInRect(this.helpX - 30, this.helpY - 30, 220, 140)) {
                // Maps a tap to a cell in 40-pixel cells: row*4 + column. With helpX 100 and helpY
                // 120, a tap at (175, 155) gives row (155 - 110)/40 = 1 and column (175 - 90)/40 =
                // 2, so cell 6.
                final int i = (selnoVo.MainCanvas.pointerY - (this.helpY - 10)) / 40 * 4 + (selnoVo.MainCanvas.pointerX - (this.helpX - 10)) / 40;
                if (this.cursorSlot != i) {
                    this.cursorSlot = i;
                }
                else {
                    // A second tap on the highlighted cell runs the current centre command, as the
                    // fire key would.
                    centerCommand.action.run();
                }
            }
        }
        // While the popup is open it takes the input, and the cursor branches below all check
        // choosing and do nothing.
        if (this.choosing) {
            Images.popup.handleInput();
        }
        // Key 2 moves up a row (-4, stopping at 0), key 8 moves down a row (+4, stopping at 7),
        // key 4 moves left and key 6 moves right. Key 2 is checked first, so it wins when several
        // keys are down.
        if (!selnoVo.MainCanvas.keysPressed[2]) {
            if (selnoVo.MainCanvas.keysPressed[8]) {
                if (!this.choosing) {
                    this.cursorSlot += 4;
                    if (this.cursorSlot > 7) {
                        this.cursorSlot = 7;
                    }
                }
            }
            else if (!selnoVo.MainCanvas.keysPressed[4]) {
                if (selnoVo.MainCanvas.keysPressed[6]) {
                    if (!this.choosing) {
                        ++this.cursorSlot;
                        // Moving right past the end of a row jumps to cell 0. From 3 the cursor
                        // goes to 4 and then 0; from 7 it goes to 8 and then 0.
                        if (this.cursorSlot % 4 == 0) {
                            this.cursorSlot = 0;
                        }
                    }
                }
            }
            else if (!this.choosing) {
                --this.cursorSlot;
                // Moving left wraps from cell 0 to 7, the last cell of the second row.
                if (this.cursorSlot < 0) {
                    this.cursorSlot = 7;
                }
            }
        }
        else if (!this.choosing) {
            this.cursorSlot -= 4;
            if (this.cursorSlot < 0) {
                this.cursorSlot = 0;
            }
        }
        // Matches the chat icon drawn at (30, 10) on touch screens.
        if (selnoVo.MainCanvas.pointerUp && selnoVo.MainCanvas.isPointerInRect(30, 0, 50, 50)) {
            Images.chatPanel.open();
        }
        super.update();
        BaseScreen2.processCommands();
    }
    
    /**
     * Forwards raw keys to the chat line only when no dialog is on screen, so a dialog's keys are
     * not typed into chat.
     */
    @Override
    public final void keyPressed(final int keyCode) {
        if (selnoVo.MainCanvas.currentDialog == null) {
            Images.chatPanel.keyPressed(keyCode);
        }
    }
    
    /**
     * Returns a copy, so callers cannot change the screen's own slot array.
     */
    public final int[] getSlotTypes() {
        final int[] array = new int[this.slotTypes.length];
        for (int i = 0; i < array.length; ++i) {
            array[i] = this.slotTypes[i];
        }
        return array;
    }
    
    /**
     * Each return to this screen re-applies ShopScreen3.applyLimits to the current slots, clears
     * the in-battle flag and releases the battle canvas's resources if one exists.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.slotTypes = ShopScreen3.applyLimits(this.slotTypes);
        MenuScreen.inBattle = false;
        if (BattleCanvas.instance != null) {
            BattleCanvas.releaseResources();
        }
    }
    
    /**
     * Runs once per frame. It counts down the timers, advances every player's renderer and
     * rebuilds the soft keys, then updates the chat line, the popup and the backdrop scroll.
     */
    @Override
	public final void tick() {
        if (this.countdown > 0) {
            --this.countdown;
        }
        if (this.flashTimer > 0) {
            --this.flashTimer;
        }
        // Empty seats are updated too; only null entries are skipped.
        for (int i = 0; i < this.players.size(); ++i) {
            final MonsterData player;
            if ((player = (MonsterData)this.players.elementAt(i)) != null) {
                player.renderer.updateAll();
            }
        }
        // With no chat text, the menu and exit commands are the defaults, and later checks
        // override them in order.
        if (Images.chatPanel.getText().equals("")) {
            super.leftCommand = this.menuCommand;
            super.rightCommand = this.exitCommand;
            // The selected player gets Start. Others get Ready outside mode 7 and Start in mode 7.
            if (this.selectedPlayerId == TerrainMidlet.myInfo.playerId) {
                super.rightCommand = this.startCommand;
                this.startCommand.label = Strings.startText();
            }
            else {
                super.rightCommand = ((Images.mode != 7) ? this.readyCommand : this.startCommand);
                this.readyCommand.label = Strings.readyText();
                for (int j = 0; j < this.players.size(); ++j) {
                    final MonsterData player;
                    // A local player who is already active sees the ready button relabelled to
                    // cancel ready.
                    if ((player = (MonsterData)this.players.elementAt(j)).playerId == TerrainMidlet.myInfo.playerId && player.isActive) {
                        this.readyCommand.label = Strings.cancelReadyText();
                        if (this.countdown == 0) {
                            centerCommand = this.readyCommand;
                        }
                        else {
                            centerCommand = null;
                        }
                    }
                }
            }
            // The host, and a player not yet ready, choose their battle items. This reads the seat
            // at myIndex, so setPlayers must already have found the local player.
            if (this.selectedPlayerId == TerrainMidlet.myInfo.playerId || !((MonsterData)this.players.elementAt(this.myIndex)).isActive) {
                centerCommand = this.selectItemCommand;
            }
            else {
                centerCommand = null;
            }
            // The popup clears both soft keys, then puts the navigate command on the right.
            if (this.choosing) {
                super.rightCommand = null;
                super.leftCommand = null;
            }
            if (this.choosing) {
                super.rightCommand = this.navigateCommand;
            }
            // The help grid is checked last, so it overrides the popup's keys.
            if (this.showHelp) {
                centerCommand = this.selectItemCommand;
                super.rightCommand = this.toggleCommand;
                super.leftCommand = null;
            }
        }
        else {
            // While chat holds text, the centre key sends it and the right key takes the chat
            // panel's send command. The left key stays as it was.
            centerCommand = this.chatCommand;
            super.rightCommand = Images.chatPanel.sendCommand;
        }
        // The popup is ticked every frame, so Images.popup must be set before this screen runs.
        Images.chatPanel.update();
        Images.popup.tick();
        Backdrop.scrollLayers();
    }
    
    /**
     * Keeps the seat entry but clears its id and ready flag. paint then treats the seat as empty,
     * and the other players keep their seat indices.
     */
    public final void removePlayer(final int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            final MonsterData player;
            if ((player = (MonsterData)this.players.elementAt(i)).playerId == playerId) {
                player.playerId = -1;
                player.isActive = false;
            }
        }
    }
    
    /**
     * A new prize resets every player, the host included, to not active.
     */
    public final void setPrize(final int prize) {
        this.prize = prize;
        for (int i = 0; i < this.players.size(); ++i) {
            ((MonsterData)this.players.elementAt(i)).isActive = false;
        }
    }
    
    /**
     * Passes the playerTag of every seat, empty ones included, to Analytics.release.
     */
    public final void releaseAvatars() {
        for (int i = 0; i < this.players.size(); ++i) {
            Analytics.getInstance().release(((MonsterData)this.players.elementAt(i)).playerTag);
        }
    }
    
    /**
     * Only the selected player ends up active. Every other seat is cleared.
     */
    public final void markSelectedReady() {
        for (int i = 0; i < this.players.size(); ++i) {
            final MonsterData player;
            if ((player = (MonsterData)this.players.elementAt(i)).playerId == this.selectedPlayerId) {
                player.isActive = true;
            }
            else {
                player.isActive = false;
            }
        }
    }
}

/*
 * Runs the game's one MIDP canvas. The constructor starts a thread whose loop runs forever; each
 * frame it updates the overlays, the menu animation and the screen in ui, sends input to an open
 * dialog, the scroll menu or the list menu, then repaints and sleeps to keep the frame delay set
 * by gameSpeed. The platform's key and pointer callbacks only write shared static arrays and
 * flags, which the loop and other code read later. Static helpers show the shared TextScreen
 * dialog, parse record-store payloads into game tables and create the screen singletons.
 */
package selnoVo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseScreen;
import unnamed.Command2;
import unnamed.CounterView;
import unnamed.AchievementScreen;
import unnamed.Analytics;
import unnamed.Action;
import unnamed.BaseScreen2;
import unnamed.BattleCanvas;
import unnamed.BattleUnit;
import unnamed.EquipScreen;
import unnamed.Fonts;
import unnamed.Gear;
import unnamed.ItemGroup;
import unnamed.ItemListData;
import unnamed.ItemListScreen;
import unnamed.ItemListScreen2;
import unnamed.ItemListScreen4;
import unnamed.ItemListScreen5;
import unnamed.ItemSet;
import unnamed.PackedImageBundle;
import unnamed.Images;
import unnamed.InfoScreen;
import unnamed.InputScreen;
import unnamed.LevelSelectScreen;
import unnamed.ListLayout;
import unnamed.ListMenuScreen;
import unnamed.Lock;
import unnamed.LoginScreen;
import unnamed.MapEntry;
import unnamed.MapManager;
import unnamed.MonsterData;
import unnamed.QuantityDialog;
import unnamed.RecentItemsCache;
import unnamed.ScrollMenu;
import unnamed.ShopScreen2;
import unnamed.ShopScreen3;
import unnamed.SoftKeyScreen;
import unnamed.SplashScreen;
import unnamed.Sound2;
import unnamed.Strings;
import unnamed.TextScreen;
import unnamed.Timers;
import unnamed.Utils;

public final class MainCanvas extends Canvas implements Runnable
{
    /**
     * Screens held here are updated at the start of every frame and painted last, above the ui,
     * any dialog and both menus.
     */
    public static Vector overlays = new Vector();

    //ICON
    public static byte iconVersion;

    /**
     * Incremented once per frame in run and reset to 0 after passing 10000, so it stays in
     * 0..10000.
     */
    public static int frameCount;

    public static int screenHeight;
    public static int centerY;

    public static CounterView counterView;

    public static int screenWidth;

    /**
     * Set first in the constructor, so the one canvas can be reached statically while the rest of
     * the setup runs.
     */
    public static MainCanvas instance;
    private Timers timers;
    private Thread gameThread;

    public static ListLayout menu;
    /**
     * Slot indices are set by keyPressed: 2 up, 4 left, 6 right, 8 down, 5 fire/select, 10 and 11
     * the '*' and '#' keys, 12 and 13 the two soft keys. Slots 0, 1, 3, 7 and 9 are never set
     * here.
     */
    public static boolean keysPressed[] = new boolean[14];
    /**
     * Same slots as keysPressed. keyReleased clears a slot here but leaves keysPressed alone.
     */
    public static boolean keysHeld[] = new boolean[14];

    public static InputScreen inputScreen;
    /** Other names under which callers reach the one input dialog, inputScreen. */
    public static InputScreen inputDialog, inputBox, dialogMenu, dialogs, confirmDialog, currentScreen;

    public static RecentItemsCache recentItems;

    public static BaseScreen2 ui;

    public static QuantityDialog quantityDialog;
    /** quantityDialog, under the name the game-speed option uses. */
    public static QuantityDialog speedDialog;

    public static boolean isRim = false;

    public static byte valuesVersion;

    public static boolean pointerDown = false;

    public static boolean pointerUp = false;

    public static byte playerVersion;

    public static byte equipVersion;

    public static TextScreen dialog;

    /**
     * True when getKeyCode(8), the FIRE game action, reports -20. In that case keyPressed and
     * keyReleased map directions by game action and turn -21/-22 into -6/-7.
     */
    private static boolean softKeysSwapped = false;

    public static InfoScreen infoScreen;

    public static boolean hasPointerEvents = false;

    public static byte levelCVersion;
    /**
     * While non-null, keyPressed forwards every key to this dialog, paint draws it over ui, and
     * run updates it in place of ui.update.
     */
    public static SoftKeyScreen currentDialog;


    public static int pointerX = 0;
    public static int pointerY = 0;
    /**
     * Holds the y of the last pointerPressed and is not changed by dragging, so other code can
     * measure drag distance against pointerY.
     */
    public static int pointerStartY = 0;

    public static int centerX;

    public static ScrollMenu scrollMenu;
    /** scrollMenu, under the name the screens' Menu commands use. */
    public static ScrollMenu scrollList;

    public static int imageCount;

    /**
     * Milliseconds per frame. run sleeps for whatever this leaves after the frame's work;
     * updateSpeed sets it from gameSpeed.
     */
    private static long frameDelay = 40;

    /**
     * When set, run counts syncCounter up one per frame and, on the 20th frame, clears both and
     * wakes one thread waiting on Lock.monitor.
     */
    public static boolean syncPending = false;
    public static int syncCounter = 0;

    public static int shakeTimer;

    public static int gameSpeed;


    /**
     * Returns frame number frame from an image that stacks square frames vertically, each as tall
     * as the image is wide. For a 16-pixel-wide image, frame 2 is rows 32..47. The image must be
     * at least (frame+1)*width tall, otherwise getRGB throws IllegalArgumentException.
     */
    public static Image cropFrame(Image image, int frame)
    {
        int size = image.getWidth();
        int[] pixels = new int[size * size];
        image.getRGB(pixels, 0, size, 0, frame * size, size, size);
        Image result = Image.createRGBImage(pixels, size, size, true);
        return result;
    }

    /**
     * Rotates by inverse mapping, using 8.8 fixed point: each destination pixel is filled from the
     * source pixel its rotated coordinates land on, so the result has no holes. When showimg is
     * true, the result is drawn centred at x,y on clip and null is returned; otherwise the rotated
     * image is returned.
     */
    public static Image rotateImage(Image image, int angle, Graphics clip, int x, int y, boolean showimg)
    {

        int width = image.getWidth();
        int height = image.getHeight();
        int size = width * height;
        int pixels[];
        int scr[] = pixels = new int[size];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        int pscr[] = new int[size];
        // Utils.sin and Utils.cos are rescaled by 256/1000 into the per-pixel steps. If Utils.sin
        // gives 500, dx = 128, which is 0.5 in 8.8.
        int dx = (Utils.sin(angle) * 256) / 1000;
        int dy = (Utils.cos(angle) * 256) / 1000;
        int halfHeight;
        // rowOffset starts at half the height and drops by one per row, so ry runs from -height/2
        // upward, relative to the image centre.
        int rowOffset = halfHeight = height >> 1;
        for (int i = 0; i < height; i++)
        {
            int i1 = i * width;
            int ry = -rowOffset;
            int halfWidth = width >> 1;
            // Starting source position for the row, rotated about the centre. For sin 0 and cos
            // 1000: dx = 0 and dy = 256, so ox starts at 0 and oy at i*256. Each column then adds
            // 256 to ox, giving the unrotated pixel, so angle 0 reproduces the image.
            int ox = ry * dx - halfWidth * dy + (halfWidth << 8);
            int oy = ry * dy + halfWidth * dx + (halfHeight << 8);
            for (int i3 = 0; i3 < width; i3++)
            {
                int tx = ox >> 8;
                int ty = oy >> 8;
                // Source coordinates that fall outside are clamped to the border, so corners
                // rotated in from outside repeat edge pixels instead of reading out of bounds.
                if (tx < 0) tx = 0;
                if (ty < 0) ty = 0;
                if (tx > width - 1) tx = width - 1;
                if (ty > height - 1) ty = height - 1;
                pscr[i1++] = scr[tx + ty * width];
                ox += dy;
                oy -= dx;
            }
            rowOffset--;
        }
        image = Image.createRGBImage(pscr, width, height, true);
        if (showimg)
        {
            clip.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
            image = null;
        }
        return image;
    }



    public MainCanvas()
    {

        instance = this;
        softKeysSwapped = (getKeyCode(8) == -20);


        String platform = System.getProperty("microedition.platform");
        isRim = (platform != null) && platform.indexOf("RIM") == 0;
        // Full-screen mode is switched on before getWidth and getHeight are read, so the stored
        // sizes and centre describe the full-screen area.
        setFullScreenMode(true);


        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;

        SplashScreen.instance.show();

        // Touch devices get a wider pointer margin in BaseScreen2; the static flag lets painting
        // and hit-testing lay out rows differently.
        if (hasPointerEvents())
        {
            hasPointerEvents = true;
            BaseScreen2.pointerMargin = 35;

        }
        else
        {
            hasPointerEvents = false;
        }

        Sound2.init();

        dialog = new TextScreen();
        menu = new ListLayout();
        scrollList = scrollMenu = new ScrollMenu();

        timers = new Timers();


        // -1 means no stored speed; the default of 5 is then written back so later runs find it.
        gameSpeed = Utils.readRecordFirstByte("speed");
        if (gameSpeed == -1)
        {
            gameSpeed = 5;
            Utils.saveRecordByte("speed", gameSpeed);
        }

        updateSpeed();

        // The loop thread starts last, after the dialog, menus, timers and frameDelay exist. Note
        // that run and paint call ui with no null check, so ui must hold a screen before the first
        // frame.
        gameThread = new Thread(this);
        gameThread.start();
    }


    public static void updateSpeed()
    {
        // Each speed step above 4 takes 7 ms off the 40 ms frame. Speed 5 gives 33 ms, 4 gives 40
        // ms and 9 gives 5 ms. From speed 10 up the value is zero or negative, and run then always
        // sleeps 1 ms.
        frameDelay = 40 - ((gameSpeed - 4) * 7);
    }

    public static void saveBytes(String rec, byte b[])
    {
        // Utils.saveRecord takes the bytes first and the record name second, the reverse of this
        // method's order.
        Utils.saveRecord(b, rec);
    }

    public static void saveByte(String rec, byte b)
    {
        Utils.saveRecordByte(rec, b);
    }

    public static byte[] loadBytes(String s)
    {
        return Utils.readRecord(s);
    }

    public static void clearDialog()
    {
        // The next frame then goes back to ui.update, and keys stop going to a dialog.
        currentDialog = null;
    }

    /**
     * In the swapped or RIM branch, direction and fire keys only set their flags and return early,
     * so neither currentDialog nor ui ever sees those codes. All other keys first go to the open
     * dialog and then to ui.handleKey, even while the dialog is open, and finally set their flag
     * pair.
     */
    public final void keyPressed(int k)
    {
        if (softKeysSwapped)//need to swap keys
        {
            // getGameAction values 1, 2, 5, 6 and 8 are Canvas UP, LEFT, RIGHT, DOWN and FIRE;
            // they map to slots 2, 4, 6, 8 and 5.
            switch (this.getGameAction(k))
            {
                case 1:
                    keysHeld[2] = true;
                    keysPressed[2] = true;
                    return;
                case 2:
                    keysHeld[4] = true;
                    keysPressed[4] = true;
                    return;
                case 5:
                    keysHeld[6] = true;
                    keysPressed[6] = true;
                    return;
                case 6:
                    keysHeld[8] = true;
                    keysPressed[8] = true;
                    return;
                case 8:
                    keysHeld[5] = true;
                    keysPressed[5] = true;
                    return;
                default:
                    // -21 and -22 are rewritten to -6 and -7 so the shared switch below sets the
                    // soft-key slots 12 and 13 for them.
                    if (k == -21)
                    {
                        k = -6;
                        break;
                    }
                    if (k == -22) k = -7;
                    break;
            }
        }
        else if (isRim)
        {

            // On RIM the raw codes 1, 2, 5 and 6 go to the direction slots and -8 to fire; they
            // are matched as key codes, not as game actions.
            switch (k)
            {
                case -8:
                    keysHeld[5] = true;
                    keysPressed[5] = true;
                    return;
                case 1:
                    keysHeld[2] = true;
                    keysPressed[2] = true;
                    return;
                case 2:
                    keysHeld[4] = true;
                    keysPressed[4] = true;
                    return;
                case 5:
                    keysHeld[6] = true;
                    keysPressed[6] = true;
                    return;
                case 6:
                    keysHeld[8] = true;
                    keysPressed[8] = true;
                    return;
                default:
                    break;
            }
        }

        // The dialog gets the key after any soft-key rewrite. ui.handleKey still runs afterwards,
        // so both see the same key.
        if (currentDialog != null)
            currentDialog.onKey(k);

        ui.handleKey(k);
        switch (k)
        {
            case -39:
            case -2:
                keysHeld[8] = true;
                keysPressed[8] = true;
                break;

            case -38:
            case -1:
                keysHeld[2] = true;
                keysPressed[2] = true;
                return;

            case -22:
            case -7:
                keysHeld[13] = true;
                keysPressed[13] = true;
                return;

            case -21:
            case -6:
                keysHeld[12] = true;
                keysPressed[12] = true;
                return;

            case -5:
            case 10:
                keysHeld[5] = true;
                keysPressed[5] = true;
                return;

            case -4:
                keysHeld[6] = true;
                keysPressed[6] = true;
                break;

            case -3:
                keysHeld[4] = true;
                keysPressed[4] = true;
                return;

            case 35:
                keysHeld[11] = true;
                keysPressed[11] = true;
                return;

            case 42:
                keysHeld[10] = true;
                keysPressed[10] = true;
                return;

            default:
                break;
        }
    }

    /**
     * Clears only keysHeld, using the same remapping as keyPressed. keysPressed is left unchanged
     * here.
     */
    public final void keyReleased(int k)
    {
        if (softKeysSwapped)
        {
            switch (this.getGameAction(k))
            {

                case 1:
                    keysHeld[2] = false;
                    return;
                case 2:
                    keysHeld[4] = false;
                    return;
                case 5:
                    keysHeld[6] = false;
                    return;
                case 6:
                    keysHeld[8] = false;
                    return;
                case 8:
                    keysHeld[5] = false;
                    return;
                default:
                    if (k == -21)
                    {
                        k = -6;
                        break;
                    }
                    if (k == -22) k = -7;
                    break;
            }
        }
        else if (isRim)
        {
            switch (k)
            {

                case -8:
                    keysHeld[5] = false;
                    return;

                case 1:
                    keysHeld[2] = false;
                    return;

                case 2:
                    keysHeld[4] = false;
                    return;

                case 5:
                    keysHeld[6] = false;
                    return;

                case 6:
                    keysHeld[8] = false;
                    return;

                default:
                    // On RIM, code 27 releases the right soft-key slot 13.
                    if (k == 27) k = -7;
                    break;
            }
        }


        switch (k)
        {
            case -39:
            case -2:
                keysHeld[8] = false;
                break;

            case -38:
            case -1:
                keysHeld[2] = false;
                return;

            case -22:
            case -7:
                keysHeld[13] = false;
                return;

            case -21:
            case -6:
                keysHeld[12] = false;
                return;

            case -5:
            case 10:
                keysHeld[5] = false;
                return;

            case -4:
                keysHeld[6] = false;
                break;

            case -3:
                keysHeld[4] = false;
                return;

            case 35:
                keysHeld[11] = false;
                return;

            case 42:
                keysHeld[10] = false;
                return;

            default:
                break;
        }

    }

    /**
     * Draws in layers: ui, then the dialog, then the scroll menu or, only when that is hidden, the
     * list menu, then overlays. It finishes by resetting translation and clip so the next frame
     * starts from a known state.
     */
    public final void paint(Graphics g)
    {
        ui.paint(g);
        if (currentDialog != null) currentDialog.paint(g);


        if (scrollMenu.visible)
        {

            // Translation is reset to the absolute origin because ui or the dialog may have left
            // the Graphics translated.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            // The panel uses targetY, its final position, while rows are offset by currentY, which
            // updateMenu slides toward targetY.
            BaseScreen2.drawPanel(scrollMenu.left - 2, scrollMenu.targetY - 6, scrollMenu.width, scrollMenu.height + 12, g);

            g.translate(scrollMenu.left + 5, scrollMenu.currentY + 2);


            g.setClip(-5, 0, scrollMenu.width, scrollMenu.height);
            // Rows scroll by shifting the origin up by scrollPos inside the clip set just above.
            g.translate(0, -ScrollMenu.scrollPos);

            for (int i = 0; i < scrollMenu.items.size(); i++)
            {
                int y, width, height;

                g.setColor(0);
                // Highlight and labels are drawn only once currentY has reached targetY, so during
                // the slide-in only the panel shows.
                if ((i == scrollMenu.selectedIndex) && (scrollMenu.targetY == scrollMenu.currentY))
                {
                    g.setColor(0xffdd49);
                    if (!hasPointerEvents)
                    {
                        // Row pitch is rowHeight + spacing. With rowHeight 20 and spacing 4, row 3
                        // starts at y = 72. On touch screens the bar is 8 px taller and starts 1
                        // px lower.
                        y = i * (BaseScreen2.rowHeight + scrollMenu.spacing);
                        width = scrollMenu.width - 14;
                        height = BaseScreen2.rowHeight;
                    }
                    else
                    {
                        y = (i * (BaseScreen2.rowHeight + scrollMenu.spacing)) + 1;
                        width = scrollMenu.width - 14;
                        height = BaseScreen2.rowHeight + 8;
                    }

                    g.fillRect(0, y, width, height);
                }

                if (scrollMenu.targetY == scrollMenu.currentY)
                    Fonts.mainFont.drawText(g, ((Command2) scrollMenu.items.elementAt(i)).label, 5, 3 + (i * (BaseScreen2.rowHeight + scrollMenu.spacing)) + (hasPointerEvents ? 5 : 0), 0);
            }


            g.translate(-g.getTranslateX(), -g.getTranslateY());
            // The clip is widened so the soft-key labels at the screen bottom, outside the menu's
            // clip, can be drawn.
            g.setClip(-1000, -1000, 2000, 2000);


            // On touch screens the soft-key labels are lifted 12 px instead of 3 above the bottom
            // edge.
            byte yoff = (byte) (!hasPointerEvents ? 3 : 12);
            Fonts.mainFont.drawText(g, Strings.leftLabel(), 5, screenHeight - Fonts.mainFont.lineHeight() - yoff, 0);
            Fonts.mainFont.drawText(g, Strings.rightLabel(), screenWidth - 5, screenHeight - Fonts.mainFont.lineHeight() - yoff, 1);

        }
        else
        {
            if (menu.visible)
            {

                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, screenWidth, screenHeight);


                //panel
                BaseScreen2.drawPanel(g, (menu.left - 25), 4, menu.height + 25, "");

                // Rows are 30 px apart on touch screens and 24 px apart otherwise. The list starts
                // at y = menu.left, and the 170 px highlight bar is centred horizontally.
                byte yincrement = (byte) (hasPointerEvents ? 30 : 24);


                for (int i = 0; i < menu.items.size(); i++)
                {
                    g.setColor(0);


                    if (i == menu.selectedIndex)
                    {
                        g.setColor(0xffdd49);
                        g.fillRect(screenWidth / 2 - 85, menu.left + i * yincrement - 1, 170, 24);

                    }
                    int y = menu.left + i * (yincrement);
                    Fonts.listFont.drawText(g, ((Command2) menu.items.elementAt(i)).label, centerX, y, 2);
                }
            }
        }

        g.setClip(0, 0, 1000, 1000);

        for (int i = 0; i < overlays.size(); i++)
        {
            ((BaseScreen) overlays.elementAt(i)).paint(g);
        }


        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);

    }

    /**
     * Only the position changes; pointerStartY keeps the press point.
     */
    public final void pointerDragged(int x, int y)
    {
        pointerX = x;
        pointerY = y;
    }

    /**
     * Sets the down flag and clears up, so isPointerInRect tests hit from the press until the
     * release.
     */
    public final void pointerPressed(int x, int y)
    {
        pointerDown = true;
        pointerUp = false;
        pointerX = x;
        pointerY = y;
        pointerStartY = y;
    }

    /**
     * pointerUp stays true for exactly one frame; run clears it after the menus and screens have
     * updated.
     */
    public final void pointerReleased(int x, int y)
    {
        pointerUp = true;
        pointerDown = false;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Bounds are inclusive on all sides. With x=10 and w=20, pointer x values 10 through 30 hit.
     * It always returns false when no press or release is active.
     */
    public static boolean isPointerInRect(int x, int y, int w, int h)
    {
        if ((!pointerDown) && (!pointerUp)) return false;
        return ((pointerX >= x) && (pointerX <= (x + w)) && (pointerY >= y) && (pointerY <= (y + h)));
    }



    /**
     * Reads five version bytes, with -1 (no record) becoming 0, then parses each stored payload
     * that exists. The values record is loaded first, and its absence sets
     * LoginScreen.progressActive instead. Each record is read twice, once to test for null and
     * once to load it.
     */
    public static void loadSavedData()
    {
        iconVersion = (byte) Utils.readRecordFirstByte("iconversion2");
        if (iconVersion == -1)
        {
            iconVersion = 0;
        }
        System.out.println("iconversion2: " + iconVersion);

        valuesVersion = (byte) Utils.readRecordFirstByte("valuesversion2");
        if (valuesVersion == -1)
        {
            valuesVersion = 0;
        }
        System.out.println("valuesversion2: " + valuesVersion);

        playerVersion = (byte) Utils.readRecordFirstByte("playerVersion2");
        if (playerVersion == -1)
        {
            playerVersion = 0;
        }
        System.out.println("playerVersion2: " + playerVersion);

        equipVersion = (byte) Utils.readRecordFirstByte("equipVersion2");
        if (equipVersion == -1)
        {
            equipVersion = 0;
        }
        System.out.println("equipVersion2: " + equipVersion);



        levelCVersion = (byte) Utils.readRecordFirstByte("levelCVersion2");
        if (levelCVersion == -1)
        {
            levelCVersion = 0;
        }
        System.out.println("levelCVersion2: " + levelCVersion);


        // Reports valuesVersion to Analytics under the fixed key 2.
        Analytics.getInstance().setVersion((byte) 2, valuesVersion);


        if (Utils.readRecord("valuesdata2") != null)
        {
            loadData(Utils.readRecord("valuesdata2"), (byte) 0);
        }
        else
        {
            LoginScreen.progressActive = true;
        }


        if (Utils.readRecord("icondata2") != null)
        {
            Images.loadMaps(Utils.readRecord("icondata2"));
        }


        if (Utils.readRecord("playerdata2") != null)
        {
            BattleUnit.loadImages(Utils.readRecord("playerdata2"));
        }

        if (Utils.readRecord("equipdata2") != null)
        {
            loadData(Utils.readRecord("equipdata2"), (byte) 1);
        }


        if (Utils.readRecord("levelCData2") != null)
        {
            loadData(Utils.readRecord("levelCData2"), (byte) 2);
        }
    }

    /**
     * type picks the layout: 0 for the map table, 1 for items and images, 2 for monster names and
     * thresholds. Type 1 falls through to type 2 on success, so one buffer must hold both parts in
     * sequence. The streams are closed at the end whatever the outcome.
     */
    public static void loadData(byte[] data, byte type)
    {

        ByteArrayInputStream bais;

        bais = new ByteArrayInputStream(data);

        DataInputStream in;

        in = new DataInputStream(bais);

        int i, c;
        switch (type)
        {
            case 0: //MAP, MONSTER NAMES
                try
                {
                    // Layout: a count byte, then for each map a kind byte, a length-prefixed byte
                    // array, five shorts and two UTF strings. Any exception stops parsing
                    // silently, leaving the later names null and only the earlier entries queued.
                    MapManager.mode = in.readByte();
                    MapManager.names = new String[MapManager.mode];
                    MapManager.labelNames = new String[MapManager.mode];
                    for (i = 0; i < MapManager.mode; i++)
                    {
                        int m = in.readByte();
                        int n = in.readShort();
                        byte cols[] = new byte[n];
                        in.read(cols, 0, n);
                        short info[] = new short[5];
                        for (int j = 0; j < 5; j++)
                        {
                            info[j] = in.readShort();
                        }
                        MapManager.names[i] = in.readUTF();
                        MapManager.labelNames[i] = in.readUTF();
                        MapEntry mapEntry = new MapEntry(cols, (byte) m, info);
                        // Entries are appended to MapManager.pending, which is not cleared here,
                        // so loading twice queues duplicates.
                        MapManager.pending.addElement(mapEntry);
                    }
                }
                catch (Exception e)
                {
                }
                break;

            case 1://ITEMS
                try
                {
                    System.out.println("[selnoVo/a] dataLent= " + data.length);
                    ItemSet.groups = new Vector();

                    Vector temp = new Vector();

                    // A count read as a signed byte: values above 127 come out negative and the
                    // loop is skipped.
                    imageCount = in.readByte();
                    System.out.println("[selnoVo/a] NBIG IMAGE======== " + imageCount);
                    for (int setIndex = 0; setIndex < imageCount; setIndex++)
                    {
                        ItemListData listData = new ItemListData(in.readByte());
                        listData.count = in.readShort();
                        int groupCount = in.readByte();
                        Vector itemList = new Vector();
                        for (int index = 0; index < groupCount; index++)
                        {
                            byte itemType = in.readByte();
                            ItemGroup itemGroup = new ItemGroup(itemType);
                            Vector entries = new Vector();
                            byte entryCount = in.readByte();
                            // Every entry is an id short, a sort byte only when the group's type
                            // is 0, an extra short, a rank byte, six 8-byte stat records and ten
                            // unsigned stat bytes. That is 64 bytes for type 0 and 63 for the
                            // others.
                            for (int entryIndex = 0; entryIndex < entryCount; entryIndex++)
                            {
                                byte itemSort = 0;
                                short itemId = in.readShort();

                                if (itemType == 0)
                                {
                                    itemSort = in.readByte();
                                }


                                short extraValue = in.readShort();
                                byte rank = in.readByte();
                                short[] minStats = new short[6];
                                short[] maxStats = new short[6];
                                byte[] statKinds = new byte[6];
                                byte[] statModes = new byte[6];
                                byte[] statLevels = new byte[6];
                                byte[] statSlots = new byte[6];

                                for (int s = 0; s < 6; ++s)
                                {
                                    minStats[s] = in.readShort();
                                    maxStats[s] = in.readShort();
                                    statKinds[s] = in.readByte();
                                    statModes[s] = in.readByte();
                                    statLevels[s] = in.readByte();
                                    statSlots[s] = in.readByte();
                                }

                                int[] stats = new int[10];

                                for (int s = 0; s < 10; ++s)
                                {
                                    stats[s] = in.readUnsignedByte();
                                }

                                Gear gear = new Gear(itemId, itemType, minStats, maxStats, statKinds, statModes, statLevels, statSlots, extraValue, itemSort);
                                // rank is set before updateCombatStats, then the same stats array
                                // is passed to both setStats and setRawStats.
                                gear.rank = rank;
                                gear.updateCombatStats();
                                gear.setStats(stats);
                                gear.setRawStats(stats);
                                entries.addElement(gear);
                            }
                            itemGroup.entries = entries;
                            itemList.addElement(itemGroup);
                        }

                        listData.entries = itemList;
                        temp.addElement(listData);
                    }
                    // The new groups are installed before the image part is read, so a failure in
                    // the images still leaves the item tables loaded.
                    ItemSet.setGroups(temp);


                    //images(one buffer)
                    short iconLength = in.readShort();
                    System.out.println("[selnoVo/a] Lent Icon= " + iconLength);
                    // The part sheets of the ten character kinds (ItemSet.partImages), packed as
                    // "<kind>.png" in one bundle.
                    byte[] iconData = new byte[iconLength];
                    in.read(iconData, 0, iconLength);
                    PackedImageBundle parts = new PackedImageBundle(iconData);
                    for (int kind = 0; kind < 10; kind++)
                    {
                        ItemSet.partImages[kind] = parts.getImage(kind + ".png");
                    }

                    for (int i2 = 0; i2 < 10; i2++)
                    {
                        // Ten item images follow, each with a signed short length prefix, so each
                        // is at most 32767 bytes.
                        short buff22 = in.readShort();
                        byte[] iconsBuff = new byte[buff22];
                        in.read(iconsBuff, 0, buff22);
                        ItemSet.itemImages[i2] = Image.createImage(iconsBuff, 0, buff22);
                    }


                    // Equip images use an int length prefix. Their count byte sizes
                    // EquipScreen.equipImages afresh.
                    int equipCount = in.readByte();
                    EquipScreen.equipImages = new Image[equipCount];
                    for (int equipIndex = 0; equipIndex < equipCount; equipIndex++)
                    {
                        int length = in.readInt();
                        byte buff[] = new byte[length];
                        in.read(buff, 0, length);
                        EquipScreen.equipImages[equipIndex] = Image.createImage(buff, 0, length);
                    }

                }

                catch (IOException e)
                {
                    // Only IOException is caught here. On it, the break skips the monster
                    // captions; other runtime exceptions propagate to the caller.
                    e.printStackTrace();
                    break;
                }
                // after the item data has been read, the level captions are read as well

            case 2:
                try
                {
                    // Layout: a count byte, then per monster a UTF name and an unsigned byte
                    // threshold (0..255). Once all are read, the player's level is recomputed
                    // through TerrainMidlet.myInfo.
                    c = in.readByte();
                    MonsterData.names = new String[c];
                    MonsterData.thresholds = new int[c];
                    for (i = 0; i < c; i++)
                    {
                        MonsterData.names[i] = in.readUTF();
                        MonsterData.thresholds[i] = in.readUnsignedByte();
                        System.out.println("[selnoVo/a] str = " + MonsterData.names[i] + " caption lvl= " + MonsterData.thresholds[i]);

                    }

                    TerrainMidlet.myInfo.updateLevel();
                }
                catch (IOException e)
                {
                }
                break;
        }

        try
        {
            in.close();
            bais.close();
        }
        catch (IOException e)
        {
        }
    }


    /**
     * Each pass is one frame: counters, overlays, menu animation, ui.tick, the sync wake-up, input
     * routing, then a synchronous repaint and a sleep. ui.tick runs every frame even while a menu
     * or dialog is open.
     */
    public void run()
    {
        while (true)
        {
            long start = System.currentTimeMillis();
            frameCount++;
            if (frameCount > 10000)
            {
                frameCount = 0;
            }

            if (shakeTimer > 0) shakeTimer--;

            for (int i = 0; i < overlays.size(); i++)
            {
                ((BaseScreen) overlays.elementAt(i)).update();
            }


            updateMenu();


            ui.tick();


            if (syncPending)
            {
                syncCounter++;
                // At the default 33 ms frame, 20 frames delay the wake-up by roughly 660 ms plus
                // work time.
                if (syncCounter == 20)
                {
                    syncCounter = 0;
                    syncPending = false;
                    synchronized (Lock.monitor)
                    {
                        Lock.monitor.notify();
                    }
                }
            }


            if (!scrollMenu.visible)
            {
                if (menu.visible)
                {
                    // Up and down wrap around: moving up from row 0 selects the last row, and
                    // moving down past the end returns to row 0.
                    if (keysPressed[2])
                    {
                        menu.selectedIndex--;
                        if (menu.selectedIndex < 0)
                        {
                            menu.selectedIndex = menu.items.size() - 1;
                        }


                    }
                    else if (keysPressed[8])
                    {

                        menu.selectedIndex++;
                        if (menu.selectedIndex > (menu.items.size() - 1))
                        {
                            menu.selectedIndex = 0;
                        }

                    }
                    else if ((keysPressed[5]) || (keysPressed[12]) || (keysPressed[13]) || BaseScreen2.isKeyHeld((byte) 2) || BaseScreen2.isKeyHeld((byte) 0) || BaseScreen2.isKeyHeld((byte) 1))
                    {
                        menu.visible = false;
                        // The fire key that picked the row is not held for the screen under the
                        // menu (the battle would charge a shot with it).
                        keysHeld[5] = false;

                        if (menu.items.size() > 0) (((Command2) menu.items.elementAt(menu.selectedIndex))).action.run();
                    }

                    if ((pointerUp) && (isPointerInRect(0, menu.left, screenWidth, menu.height)))
                    {
                        // A tap's row is (pointerY - menu.left) / 30. With menu.left 40 and a tap
                        // at y 100, that is row 2. The first tap on a row selects it and a second
                        // tap on the same row runs it.
                        int slot = ((pointerY - menu.left) / (30));
                        if (menu.selectedIndex != slot)
                        {
                            menu.selectedIndex = slot;
                        }
                        else
                        {
                            menu.visible = false;
                            if (menu.items.size() > 0)
                            {
                                (((Command2) menu.items.elementAt(menu.selectedIndex))).action.run();
                            }

                        }
                    }



                    BaseScreen2.refreshScreen();
                    // Up and down move through the menu, not the battle's aim under it.
                    keysHeld[2] = keysHeld[8] = false;
                }


                // This runs even while the list menu is open, so ui keeps updating under it.
                // Pressing both soft keys together opens the Analytics menu.
                if (currentDialog == null)
                {

                    if (keysPressed[12] && keysPressed[13])
                    {
                        Analytics.getInstance().openMenu();
                    }

                    ui.update();

                }
                else
                {
                    // A dialog command may clear currentDialog during this update; the null test
                    // below detects that the dialog has just closed.
                    currentDialog.update();
                    // The fire key that answered the dialog is not held for the screen under it.
                    if (currentDialog == null) keysHeld[5] = false;
                }


            }
            else
            {
                scrollMenu.update();

            }

            // The release flag is cleared before painting, so each tap is seen by exactly one
            // frame's updates.
            pointerUp = false;
            repaint();
            // serviceRepaints blocks until paint has run, so the frame is drawn before the sleep
            // and its time counts in elapsed.
            serviceRepaints();

            // 102400 bytes is 100 KB of free heap, below which a collection is requested.
            if (Runtime.getRuntime().freeMemory() < 102400)
            {
                System.gc();
            }

            long elapsed = System.currentTimeMillis() - start;
            try
            {
                // Sleeps for the rest of frameDelay and at least 1 ms. With frameDelay 33, a 10 ms
                // frame sleeps 23 ms and a 40 ms frame sleeps 1 ms.
                Thread.sleep(elapsed < frameDelay ? frameDelay - elapsed : 1);
            }
            catch (InterruptedException e)
            {
            }
        }

    }

    private void updateMenu()
    {
        if (scrollMenu.visible)
        {
            if (ScrollMenu.scrollPos != ScrollMenu.scrollTarget)
            {
                // Eases scrollPos toward scrollTarget, moving about a quarter of the gap per
                // frame, with the fractional sixteenths carried in scrollAccel. Target 100 from 0
                // steps by 25 (accel 400, remainder 0), then by 18 with 12 carried.
                ScrollMenu.scrollDelta = (ScrollMenu.scrollTarget - ScrollMenu.scrollPos) << 2;
                ScrollMenu.scrollAccel += ScrollMenu.scrollDelta;
                ScrollMenu.scrollPos += (ScrollMenu.scrollAccel >> 4);
                ScrollMenu.scrollAccel &= 15;
            }

            if (scrollMenu.currentY > scrollMenu.targetY)
            {
                // Halves the distance to targetY each frame but moves at least 1 px. Starting 40
                // px below, the steps are 20, 10, 5, 2, 1, 1, 1. It only slides upward; any other
                // case snaps to targetY.
                int dy = (scrollMenu.currentY - scrollMenu.targetY) >> 1;
                if (dy <= 0) dy = 1;
                scrollMenu.currentY -= dy;
            }
            else scrollMenu.currentY = scrollMenu.targetY;


            //outside range up
            if (Math.abs(ScrollMenu.scrollTarget - ScrollMenu.scrollPos) < 15 && ScrollMenu.scrollPos < 0)
            {
                ScrollMenu.scrollTarget = 0;
            }

            //outside range down
            if (Math.abs(ScrollMenu.scrollTarget - ScrollMenu.scrollPos) < 10 && ScrollMenu.scrollPos > ScrollMenu.scrollMax)
            {
                ScrollMenu.scrollTarget = ScrollMenu.scrollMax;
            }
        }
        else
        {
            // menu visible
            if (menu.visible)
            {
                if (menu.top > menu.left)
                {
                    int delta = (menu.top - menu.left) >> 1;
                    if (delta <= 0) delta = 1;
                    menu.top -= delta;
                }
                menu.top = menu.left;

            }
        }
    }

    /**
     * All these helpers reuse the single TextScreen, so a new call replaces the text and commands
     * of any dialog already showing. Setting currentDialog makes run and keyPressed send input to
     * it.
     */
    public static void showMessageWithAction(String text, Action action)
    {
        // The only command is an "OK" in the middle slot, which runs ClearThenStopChainedCallback
        // wrapping action.
        dialog.setMessage(text, null, new Command2("OK", new ClearThenStopChainedCallback(action)), null);
        currentDialog = dialog;
    }

    public static void showConfirm(String text, Action action)
    {
        // The yes command and the unlabeled middle command both run action; the third command only
        // closes the dialog.
        dialog.setMessage(text, new Command2(Strings.yesLabel(), action), new Command2("", action), new Command2(Strings.rightLabel(), new StopThenClearCallback()));
        currentDialog = dialog;
    }


    public static void showMessage(String text)
    {
        dialog.setMessage(text, null, new Command2("OK", new ClearThenStopCallback()), null);
        currentDialog = dialog;
    }

    public static void showNotice(String text)
    {
        // No commands are given, so the notice stays until something calls clearDialog or shows
        // another dialog.
        dialog.setMessage(text, null, null, null);
        currentDialog = dialog;
    }

    public static void showChoice(String text, Action action1, Action action2)
    {
        // Yes and the unlabeled middle command both run action1; the right-side command runs
        // action2.
        dialog.setMessage(text, new Command2(Strings.yesLabel(), action1), new Command2("", action1), new Command2(Strings.rightLabel(), action2));
        currentDialog = dialog;
    }

    public static void showCancel(String text)
    {
        dialog.setMessage(text, null, new Command2("Cancel", new StopThenClearAltCallback()), null);
        currentDialog = dialog;
    }


    /**
     * Creates the screen singletons and shared dialogs. The alias fields all point at one
     * InputScreen, and speedDialog at the one QuantityDialog, so state set through any alias is
     * seen through all of them.
     */
    public static void initGameObjects()
    {

        ShopScreen3.instance = new ShopScreen3();
        ShopScreen2.instance = new ShopScreen2();
        ItemListScreen5.instance = new ItemListScreen5();
        ListMenuScreen.instance = new ListMenuScreen();
        ItemListScreen4.instance = new ItemListScreen4();
        infoScreen = new InfoScreen();
        Images.instance = new Images();
        inputDialog = inputBox = dialogMenu = dialogs = confirmDialog = currentScreen = inputScreen = new InputScreen();
        speedDialog = quantityDialog = new QuantityDialog();
        counterView = new CounterView();
        ItemListScreen.instance = new ItemListScreen(0);
        ItemListScreen.previousInstance = new ItemListScreen(1);
        LoginScreen.instance = new LoginScreen();

        LevelSelectScreen.instance = new LevelSelectScreen();

        ItemListScreen2.instance = new ItemListScreen2();
        AchievementScreen.instance = new AchievementScreen();

        BattleCanvas.mapManager = new MapManager();

        recentItems = new RecentItemsCache();
    }
}

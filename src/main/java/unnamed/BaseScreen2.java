package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import selnoVo.MainCanvas;

/**
 * Base of the screens that MainCanvas runs as its ui. Every frame MainCanvas calls tick(), which
 * runs the screen's animation step animate(); then, while no dialog or menu is open, update(),
 * which runs the screen's input step handleInput(); then paint(). Key codes arrive through
 * handleKey(). Three soft keys (left, centre, right) sit on the bar at the bottom: the keys 12, 5
 * and 13 or a tap on the left, middle or right third of the bar run their commands.
 */
public class BaseScreen2 {

    /** Height of a line of text, a text field and a list header row. */
    public static int lineHeight = 20;
    /** Height of a row of the pop-up menus. */
    public static int rowHeight = 20;
    /** Height of the title bar at the top of a screen; the screens read it under these names. */
    public static int headerHeight = 20, titleHeight = 20, topBarHeight = 20, barHeight = 20;
    /** Height of the soft-key bar at the bottom of a screen; the screens read it under these names. */
    public static int commandBarHeight = 30, bottomBarHeight = 30, bottomHeight = 30, footerHeight = 30,
            softKeyHeight = 30;
    /** Height of the strip at the bottom whose taps press the soft keys; 35 on touch screens. */
    public static int pointerMargin = 30;
    /** Set while held keys must not move the battle camera. */
    public static boolean keysLocked;

    /** The coin shown beside the player's money; Images reads it as hpIcon. */
    public static Image coinIcon, hpIcon;
    private static Image dimImage;

    static {
        try {
            coinIcon = Image.createImage("/coin.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        hpIcon = coinIcon;
    }

    /** The coin beside prices and ranks. */
    public Image goldIcon = coinIcon;

    public Command2 leftCommand, centerCommand, rightCommand;
    /**
     * Other names under which the screens set the same three soft keys. A command set under any
     * of them is shown and run; the names on the line above come first.
     */
    public Command2 leftKey, softKeyLeft, leftSoftKey;
    public Command2 centerKey, middleCommand, checkCommand, extraCommand, command, resetButton;
    public Command2 rightKey, softKeyRight, rightSoftKey;

    /** The screen this one was opened from; panels paint and tick it underneath. */
    public BaseScreen2 parentScreen;
    /**
     * Set by the main menu, which fills the whole screen itself; the callbacks that close
     * MainCanvas's message dialogs reopen its list when the ui has it set.
     */
    public boolean fullScreen;
    /** Horizontal offset of a sliding panel and the offset it eases toward. */
    public int slideX, targetSlideX;
    /** Horizontal scroll of the screen's content. */
    public int scrollX;

    // ---------------------------------------------------------------- entering

    /** Makes this screen the ui: its rows are built, and keys pressed before it came are dropped. */
    public void onEnter() {
        buildItems();
        MainCanvas.ui = this;
        clearKeys();
    }

    /** Fills the screen's rows; called each time the screen is entered. */
    public void buildItems() {
    }

    /** Other names of onEnter() that the screens and their callers use. */
    public void enterBase() {
        onEnter();
    }

    public void activate() {
        onEnter();
    }

    public void onResume() {
        onEnter();
    }

    public void onRefresh() {
        onEnter();
    }

    /** Shows the screen; screens with work to do on showing override onShow() or show(). */
    public void show() {
        onShow();
    }

    public void onShow() {
        onEnter();
    }

    /** Enters the screen on top of parent, which it returns to. */
    public void onEnter(BaseScreen2 parent) {
        this.parentScreen = parent;
        onEnter();
    }

    /**
     * Other names of onEnter(parent). Each leads to the next, so a screen that overrides one of
     * them gets every call made under the names before it.
     */
    public void show(BaseScreen2 parent) {
        open(parent);
    }

    public void open(BaseScreen2 parent) {
        setParentScreen(parent);
    }

    public void setParentScreen(BaseScreen2 parent) {
        onEnter(parent);
    }

    public void attach(BaseScreen2 parent) {
        onEnter(parent);
    }

    // ---------------------------------------------------------------- every frame

    /** Runs the animation step; MainCanvas calls it every frame, dialog or not. */
    public void tick() {
        animate();
    }

    /** The screen's animation step. */
    public void animate() {
    }

    /**
     * Eases a screen's scroll position toward its target. Screens that scroll call their own
     * from their animation step; the base screen has nothing to scroll.
     */
    public void animateScroll() {
    }

    public void updateScroll() {
    }

    public void updateScrollMotion() {
    }

    /** Moves slideX half way toward targetSlideX, arriving exactly. */
    public void updateSlide() {
        int step = (targetSlideX - slideX) / 2;
        if (step == 0) {
            slideX = targetSlideX;
        } else {
            slideX += step;
        }
    }

    /** Runs the input step; MainCanvas calls it every frame while no dialog or menu is open. */
    public void update() {
        handleInput();
    }

    /** The screen's input step: here, the soft keys. Screens that read keys call this too. */
    public void handleInput() {
        if (MainCanvas.keysPressed[5] || isSoftKeyPressed(2)) {
            MainCanvas.keysPressed[5] = false;
            run(center());
        }
        if (MainCanvas.keysPressed[12] || isSoftKeyPressed(0)) {
            MainCanvas.keysPressed[12] = false;
            run(left());
        }
        if (MainCanvas.keysPressed[13] || isSoftKeyPressed(1)) {
            MainCanvas.keysPressed[13] = false;
            run(right());
        }
    }

    private static void run(Command2 command) {
        if (command != null) {
            command.activate();
        }
    }

    /** A key code from MainCanvas; passed on to keyPressed. */
    public void handleKey(int key) {
        keyPressed(key);
    }

    /** A key code; screens with text entry take it. */
    public void keyPressed(int key) {
    }

    public final boolean hasCommands() {
        return left() != null || center() != null || right() != null;
    }

    /** The list click. */
    public void playSound() {
        Sound2.play(1);
    }

    private Command2 left() {
        return leftCommand != null ? leftCommand : leftKey != null ? leftKey : softKeyLeft != null ? softKeyLeft : leftSoftKey;
    }

    private Command2 center() {
        Command2 c = centerCommand != null ? centerCommand : centerKey != null ? centerKey : middleCommand;
        if (c == null) {
            c = checkCommand != null ? checkCommand : extraCommand != null ? extraCommand : command != null ? command : resetButton;
        }
        return c;
    }

    private Command2 right() {
        return rightCommand != null ? rightCommand : rightKey != null ? rightKey : softKeyRight != null ? softKeyRight : rightSoftKey;
    }

    // ---------------------------------------------------------------- keys and pointer

    /**
     * True when the pointer was released this frame on soft key 0 (left), 1 (right) or 2 (centre),
     * having been pressed on the bar.
     */
    public static boolean isSoftKeyPressed(int key) {
        int top = MainCanvas.screenHeight - pointerMargin;
        if (!MainCanvas.pointerUp || MainCanvas.pointerStartY < top) {
            return false;
        }
        int third = MainCanvas.screenWidth / 3;
        int x = key == 0 ? 0 : key == 1 ? MainCanvas.screenWidth - third : third;
        return MainCanvas.isPointerInRect(x, top, third, pointerMargin);
    }

    /** Other names of isSoftKeyPressed. */
    public static boolean isKeyPressed(int key) {
        return isSoftKeyPressed(key);
    }

    public static boolean isKeyHeld(int key) {
        return isSoftKeyPressed(key);
    }

    /** Drops every key press not yet acted on, so it acts once only. */
    public static void clearKeys() {
        for (int i = 0; i < MainCanvas.keysPressed.length; i++) {
            MainCanvas.keysPressed[i] = false;
        }
    }

    /** Other names of clearKeys that the screens use after acting on keys. */
    public static void consumeKeys() {
        clearKeys();
    }

    public static void updateKeys() {
        clearKeys();
    }

    public static void processCommands() {
        clearKeys();
    }

    public static void refresh() {
        clearKeys();
    }

    public static void refreshAll() {
        clearKeys();
    }

    public static void refreshCommands() {
        clearKeys();
    }

    public static void refreshLayout() {
        clearKeys();
    }

    public static void refreshScreen() {
        clearKeys();
    }

    public final void resetKeys() {
        clearKeys();
    }

    // ---------------------------------------------------------------- drawing

    /**
     * Draws the soft-key bar with the labels where SoftKeyScreen puts its own. While a dialog or
     * menu is open the labels are left to it, since it shows its soft keys there.
     */
    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int top = MainCanvas.screenHeight - commandBarHeight;
        g.setColor(0xDCE9F7);
        g.fillRect(0, top, MainCanvas.screenWidth, commandBarHeight);
        g.setColor(0x2B4C7E);
        g.drawLine(0, top, MainCanvas.screenWidth, top);
        if (MainCanvas.currentDialog != null || MainCanvas.scrollMenu.visible || MainCanvas.menu.visible) {
            return;
        }
        int y = MainCanvas.screenHeight - Fonts.text.getHeight() - (MainCanvas.hasPointerEvents ? 10 : 3);
        Command2 c = left();
        if (c != null) {
            Fonts.text.drawString(g, c.label, 5, y, 0);
        }
        c = center();
        if (c != null) {
            Fonts.text.drawString(g, c.label, MainCanvas.centerX, y, 2);
        }
        c = right();
        if (c != null) {
            Fonts.text.drawString(g, c.label, MainCanvas.screenWidth - 5, y, 1);
        }
    }

    /** A light box with a dark border, for dialogs and pop-ups. */
    public static void drawPanel(int x, int y, int w, int h, Graphics g) {
        g.setColor(0x2B4C7E);
        g.fillRoundRect(x, y, w, h, 10, 10);
        g.setColor(0xEAF2FF);
        g.fillRoundRect(x + 2, y + 2, w - 4, h - 4, 8, 8);
    }

    /** Other names of drawPanel(x, y, w, h, g). */
    public static void drawFrame(int x, int y, int w, int h, Graphics g) {
        drawPanel(x, y, w, h, g);
    }

    public static void drawBox(int x, int y, int w, int h, Graphics g) {
        drawPanel(x, y, w, h, g);
    }

    /**
     * A screen panel centred across the screen from y down, height high and width units * 32 + 56
     * wide (4 units make 184), with the title, if any, on a bar along its top.
     */
    public static void drawPanel(Graphics g, int y, int width, int height, String title) {
        int w = (width << 5) + 56;
        int x = (MainCanvas.screenWidth - w) / 2;
        g.setColor(0x1D3F73);
        g.fillRoundRect(x, y, w, height, 10, 10);
        g.setColor(0x5B9BD5);
        g.fillRoundRect(x + 2, y + 2, w - 4, height - 4, 8, 8);
        if (title != null && title.length() > 0) {
            g.setColor(0x1D3F73);
            g.fillRect(x + 2, y + 2, w - 4, titleHeight);
            Fonts.header.drawString(g, title, MainCanvas.centerX, y + 2 + (titleHeight - Fonts.header.getHeight()) / 2, 2);
        }
    }

    /** Other names of drawPanel(g, y, width, height, title). */
    public static void drawHeader(Graphics g, int y, int width, int height, String title) {
        drawPanel(g, y, width, height, title);
    }

    public static void drawPopup(Graphics g, int y, int width, int height, String title) {
        drawPanel(g, y, width, height, title);
    }

    public static void paintPanel(Graphics g, int y, int width, int height, String title) {
        drawPanel(g, y, width, height, title);
    }

    /** The panel behind the settings pages that come before the login form. */
    public static void paintFrame(Graphics g) {
        drawPanel(g, MainCanvas.centerY - 50, 4, 80, null);
    }

    /** Darkens the whole screen, behind a dialog or panel drawn next. */
    public static void drawOverlay(Graphics g) {
        if (dimImage == null) {
            int[] argb = new int[16 * 16];
            for (int i = 0; i < argb.length; i++) {
                argb[i] = 0x80000000;
            }
            dimImage = Image.createRGBImage(argb, 16, 16, true);
        }
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        for (int y = 0; y < MainCanvas.screenHeight; y += 16) {
            for (int x = 0; x < MainCanvas.screenWidth; x += 16) {
                g.drawImage(dimImage, x, y, 0);
            }
        }
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

/**
 * The event page of the main menu's second layout: it shows the address of the event that the
 * server sends in title. The centre key opens the address (and leaves the game, as RateGameAction
 * does); the left key goes back to the menu.
 */
public final class LoadingScreen extends BaseScreen2 {
    public static LoadingScreen instance = new LoadingScreen();
    /** Address of the event page; null until the server sends one. */
    public static String title;

    public LoadingScreen() {
        leftCommand = new Command2(Strings.backLabel(), new UpdateScreenAction());
    }

    @Override
    public final void onEnter() {
        centerCommand = title == null ? null : new Command2("OK", new RateGameAction());
        super.onEnter();
    }

    @Override
    public final void animate() {
        Backdrop.scrollLayers();
    }

    @Override
    public final void paint(Graphics g) {
        Assets.drawBackground(g);
        String[] lines = Fonts.normalFont.wrapText(title == null ? Strings.loadingMessage() : title, MainCanvas.screenWidth - 40);
        int lineHeight = Fonts.normalFont.getHeight();
        int height = lines.length * lineHeight + 20;
        int y = (MainCanvas.screenHeight - BaseScreen2.commandBarHeight - height) / 2;
        BaseScreen2.drawPanel(10, y, MainCanvas.screenWidth - 20, height, g);
        for (int i = 0; i < lines.length; i++) {
            Fonts.normalFont.drawString(g, lines[i], MainCanvas.centerX, y + 10 + i * lineHeight, 2);
        }
        super.paint(g);
    }
}

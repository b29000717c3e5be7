/*
 * Slides a titled panel in from the left over its parent screen, painting the parent first on
 * every frame and ticking it on every tick. Once transitioning is set, the target moves one screen
 * width to the left. Five ticks later the panel clears MainCanvas.ui and re-enters the parent.
 */
package unnamed;

import selnoVo.MainCanvas;

import javax.microedition.lcdui.Graphics;

public class GameScreen extends BaseScreen2 {
    private int frameCounter;
    public boolean transitioning;
    public String title;
    public int posY;
    public int posX;
    public int panelHeight;
    public int panelWidth;
    public int rowCount = 4;

    @Override
    public void paint(Graphics g) {
        parentScreen.paint(g);
        // The slide offset shifts only the panel, because the parent has already been drawn.
        g.translate(slideX, 0);
        BaseScreen2.drawPanel(g, posY, rowCount, panelWidth, title);
    }

    @Override
    public void onEnter(BaseScreen2 parent) {
        this.parentScreen = parent;
        slideX = -MainCanvas.screenWidth;
        targetSlideX = 0;
        super.enterBase();
    }

    @Override
    public void tick() {
        updateSlide();
        parentScreen.tick();
        if (transitioning) {
            targetSlideX = -MainCanvas.screenWidth;
            ++frameCounter;
            // The exit counts as done after exactly five transitioning ticks, whatever the slide
            // position.
            if (frameCounter == 5) {
                frameCounter = 0;
                transitioning = false;
                MainCanvas.ui = null;
                parentScreen.enterBase();
            }
        }
    }

    public final void paintOverlay(Graphics graphics) {
        super.paint(graphics);
    }

    public final void computePanelHeight() {
        // Each row adds 32 pixels to a fixed 56. For example, four rows give 4 * 32 + 56 = 184.
        panelHeight = (rowCount << 5) + 56;
    }
}

/*
 * Plays a short splash animation, then hands over to the login screen. The first animate call runs
 * MainCanvas.initGameObjects and turns the sprite on. The sprite steps up to frame 3 while tick is
 * under 50, then steps back down, and it hides at tick 53 once it would pass frame 0. At tick 55
 * the frames are released, LoginScreen is shown and the static instance is cleared.
 */
package unnamed;

import selnoVo.MainCanvas;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen
  extends BaseScreen2
{
      private int tick = 0;
      
      private boolean showingSprite;
    
    private boolean firstFrame;
    
    public static SplashScreen instance = new SplashScreen();
    
    private int frameIndex;
    
    @Override
    public final void paint(Graphics g) {
        g.setColor(0x77D2FF);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (this.showingSprite) {
          // Frame n is cut from y = n * 51 of a 71-wide strip and drawn at the screen centre.
          Utils.drawClipped(g, Assets.splashFrames, 0, this.frameIndex * 51, 71, 51, 0, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
      }

    }
    
    public SplashScreen() {
      this.firstFrame = true;
      this.frameIndex = 0;
    }
    
    @Override
    public final void animate() {
        if (this.showingSprite) {
            if (this.tick < 50) {
                this.frameIndex++;
                if (this.frameIndex > 3) {
                    this.frameIndex = 3;
                }
            } else {
                this.frameIndex--;
                if (this.frameIndex < 0) {
                    this.frameIndex = 0;
                    this.showingSprite = false;
                }
            }
        }
        if (this.firstFrame) {
          MainCanvas.initGameObjects();
          this.firstFrame = false;
          this.showingSprite = true;
        } else if (this.tick == 55) {
          Assets.splashFrames = null;
          LoginScreen.instance.show();
          instance = null;
          return;
        }
        this.tick++;
    }
}

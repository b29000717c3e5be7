/*
 * Abstract screen with per-frame update and paint; show() appends the screen to the canvas's
 * overlays list.
 */
package unnamed;

public abstract class BaseScreen {

    public abstract void update();

    public abstract void paint(javax.microedition.lcdui.Graphics g);

    public void show() {
        selnoVo.MainCanvas.overlays.addElement(this);
    }
}

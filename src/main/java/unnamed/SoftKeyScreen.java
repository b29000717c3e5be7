/*
 * Base for screens with up to three soft-key commands: update calls handleSoftKeys, which runs the
 * command bound to each pressed slot, and paint draws their labels along the bottom after
 * resetting the translation and clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

public abstract class SoftKeyScreen {
    protected Command2         leftKey;
    protected Command2         centerKey;
    protected Command2         rightKey;

    public void handleSoftKeys() {
        // Each slot fires from a key flag or a soft-key press; the flag is cleared to consume it,
        // and the command runs only if it and its action are non-null. Center, left and right are
        // checked in that order, and several may run in one call.
        if(MainCanvas.keysPressed[5] || BaseScreen2.isSoftKeyPressed((byte)2)) {
            MainCanvas.keysPressed[5] = false;
            if(this.centerKey != null && this.centerKey.action != null) {
                this.centerKey.action.run();
            }
        }

        if(MainCanvas.keysPressed[12] || BaseScreen2.isSoftKeyPressed((byte)0)) {
            MainCanvas.keysPressed[12] = false;
            if(this.leftKey != null && this.leftKey.action != null) {
                this.leftKey.action.run();
            }
        }

        if(MainCanvas.keysPressed[13] || BaseScreen2.isSoftKeyPressed((byte)1)) {
            MainCanvas.keysPressed[13] = false;
            if(this.rightKey != null && this.rightKey.action != null) {
                this.rightKey.action.run();
            }
        }
    }

    public void onKey(final int n) {
    }

    /** MainCanvas calls this every frame while the dialog is the current one. */
    public void update() {
        handleSoftKeys();
    }

    public void paint(final Graphics graphics) {
        // Undoes any translation so the labels land at fixed screen positions.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int margin;
        // A bigger margin on pointer devices lifts the labels higher above the bottom edge.
        if(MainCanvas.hasPointerEvents) {
            margin = 10;
        }
        else {
            margin = 3;
        }

        if(this.leftKey != null) {
            Fonts.text.drawString(graphics, this.leftKey.label, 5, MainCanvas.screenHeight - Fonts.text.getHeight() - margin, 0);
        }

        if(this.centerKey != null) {
            Fonts.text.drawString(graphics, this.centerKey.label, MainCanvas.centerX, MainCanvas.screenHeight - Fonts.text.getHeight() - margin, 2);
        }

        if(this.rightKey != null) {
            Fonts.text.drawString(graphics, this.rightKey.label, MainCanvas.screenWidth - 5, MainCanvas.screenHeight - Fonts.text.getHeight() - margin, 1);
        }
    }
}

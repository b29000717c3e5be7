/*
 * Dialog that word-wraps a message to the screen width minus 50 and paints it centred in a panel
 * above the soft-key labels. setMessage, or one of its three other names, must run before paint,
 * which reads text.length.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.MainCanvas;

public final class TextScreen extends SoftKeyScreen {
    private String[]           text;

    public final void setMessage(final String message, final Command2 leftKey, final Command2 centerKey, final Command2 rightKey) {
        this.text = Fonts.text.wrap(message, MainCanvas.screenWidth - 50);
        super.leftKey = leftKey;
        super.centerKey = centerKey;
        super.rightKey = rightKey;
    }

    /** Other names of setMessage. */
    public final void show(final String message, final Command2 leftKey, final Command2 centerKey, final Command2 rightKey) {
        setMessage(message, leftKey, centerKey, rightKey);
    }

    public final void showCommands(final String message, final Command2 leftKey, final Command2 centerKey, final Command2 rightKey) {
        setMessage(message, leftKey, centerKey, rightKey);
    }

    public final void showDialog(final String message, final Command2 leftKey, final Command2 centerKey, final Command2 rightKey) {
        setMessage(message, leftKey, centerKey, rightKey);
    }

    @Override
    public final void paint(final Graphics graphics) {
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int y = 0;
        if(MainCanvas.screenHeight < 200) {
            y = 10;
        }

        int extraHeight = 0;
        if(text.length > 3) {
            // Each line beyond three adds 8 pixels: 5 lines give 16, raising the panel top by 16
            // and growing its height by 32.
            extraHeight = text.length - 3 << 3;
        }

        BaseScreen2.drawPanel(8, MainCanvas.screenHeight - 112 - extraHeight, MainCanvas.screenWidth - 16, 69 + (extraHeight << 1), graphics);
        // Centres the text block around screenHeight - 70: with height 320, font height 12 and 5
        // lines, y is 320 - 70 - 30 = 220, and the first line draws at 210.
        y += MainCanvas.screenHeight - 20 - 50 - (text.length * Fonts.text.getHeight() >> 1);

        for(int i = 0; i < text.length; ++i) {
            Fonts.text.drawString(graphics, text[i], MainCanvas.centerX, y - 10, 2);
            y += Fonts.text.getHeight();
        }

        super.paint(graphics);
    }
}

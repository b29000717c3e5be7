/*
 * Handles the commands of a native TextBox for chat input. A command labeled OK passes the box's
 * text to the chat panel. Every command, including any other label, returns the display to the
 * chat canvas in full screen mode and discards unsent text.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class TextInputListener implements CommandListener {

    TextInputListener(ChatPanel a0, TextBox a1){
        owner = a0;
        textBox = a1;
    }
    @Override
    public final void commandAction(Command cmd, Displayable disp) {
        // The label is matched exactly, so the confirming command must be created with the label
        // OK.
        if(cmd.getLabel().equals("OK"))
            owner.sendText(textBox.getString());
        Display.getDisplay(ChatPanel.midlet).setCurrent(ChatPanel.canvas);
        ChatPanel.canvas.setFullScreenMode(true);
    }
    
    private final TextBox textBox;
    private ChatPanel owner;
}

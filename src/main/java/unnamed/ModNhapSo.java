package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Nhập số lượng trong hộp nhập của máy: cả số đang có được chọn để gõ đè.
 */
public final class ModNhapSo {
    private ModNhapSo() {
    }

    /**
     * Opens the phone's number box over the amount prompt, holding the prompt's whole amount so it
     * is typed over at once. Its OK puts the number in the prompt and confirms it with xacNhan; its
     * cancel goes back to the prompt, which still takes keys.
     */
    public static void chonHet(Action xacNhan) {
        ChatPanel o = ModInputBridge.layMan().inputField;
        TextBox hop = new TextBox("", o.getText(), 9, TextBox.NUMERIC);
        hop.addCommand(new Command("OK", Command.OK, 1));
        hop.addCommand(new Command(Strings.cancelLabel(), Command.BACK, 1));
        hop.setCommandListener(new Nghe(o, hop, xacNhan));
        Display.getDisplay(ChatPanel.midlet).setCurrent(hop);
    }

    private static final class Nghe implements CommandListener {
        private final ChatPanel o;
        private final TextBox hop;
        private final Action xacNhan;

        Nghe(ChatPanel o, TextBox hop, Action xacNhan) {
            this.o = o;
            this.hop = hop;
            this.xacNhan = xacNhan;
        }

        public void commandAction(Command lenh, Displayable d) {
            Display.getDisplay(ChatPanel.midlet).setCurrent(ChatPanel.canvas);
            ChatPanel.canvas.setFullScreenMode(true);
            if (lenh.getCommandType() == Command.OK) {
                this.o.setText(this.hop.getString());
                this.xacNhan.run();
            }
        }
    }
}

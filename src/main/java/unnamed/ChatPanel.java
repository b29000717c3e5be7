package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/**
 * One-line text field: the login account and password, the chat line of the waiting room and the
 * battle, and the field of the input dialog. Text is typed on the keypad, where repeated presses of
 * a key step through its letters, or in the phone's text box, which openTextBox shows in place of
 * the game; the box's OK hands the text back through sendText.
 */
public final class ChatPanel {
    /** Input types: any text, digits, a password (shown as stars), an account or player name. */
    public static final int ANY = 0, NUMERIC = 1, PASSWORD = 2, NAME = 3;
    private static final int MAX_LENGTH = 40;
    /** Letters of the keypad keys 0 to 9, in the order repeated presses give them. */
    private static final String[] KEY_LETTERS = {" 0", ".,?!@-_1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7",
            "tuv8", "wxyz9"};
    /** Frames within which another press of the same key changes the last letter. */
    private static final int TAP_FRAMES = 15;

    /** The game canvas, shown again when the text box closes, and the MIDlet whose display shows both. */
    public static Canvas canvas = MainCanvas.instance;
    public static MIDlet midlet = TerrainMidlet.instance;

    public int x, y, width, height;
    /** Anchor of the text in the field, as the fonts take it: 0 left, 2 centred. */
    public int layout;
    /** The selected field of a form: it takes keys and shows the caret. */
    public boolean focused;
    /** Takes keys even when not focused, as the chat lines do. */
    public boolean enabled;
    public boolean visible;
    /** Shows the text as stars. */
    public boolean masked;
    /** One of the input types, set by setInputType. */
    public int inputMode;
    /** The soft key that deletes the last letter; the screens read it under these names. */
    public Command2 command, sendCommand, submitCommand;

    private String text = "";
    private int lastKey = -1;
    private int letterIndex;
    private int tapTicks;
    private int caretTicks;

    public ChatPanel() {
        command = sendCommand = submitCommand = new Command2("X\u00f3a", new ChatPanelUpdateAction(this));
    }

    public void setInputType(int type) {
        inputMode = type;
        masked = type == PASSWORD;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        lastKey = -1;
    }

    /** The text typed in the text box, handed back by its OK command. */
    public void sendText(String text) {
        setText(text);
    }

    /** Deletes the last letter. */
    public void clear() {
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
        lastKey = -1;
    }

    /** A key code: the digit keys type, or step through their letters. */
    public void keyPressed(int key) {
        if ((!focused && !enabled) || key < '0' || key > '9') {
            return;
        }
        if (inputMode == NUMERIC) {
            append((char) key);
            return;
        }
        String letters = KEY_LETTERS[key - '0'];
        if (key == lastKey && tapTicks > 0 && text.length() > 0) {
            letterIndex = (letterIndex + 1) % letters.length();
            text = text.substring(0, text.length() - 1) + letters.charAt(letterIndex);
        } else {
            letterIndex = 0;
            append(letters.charAt(0));
        }
        lastKey = key;
        tapTicks = TAP_FRAMES;
    }

    private void append(char c) {
        if (text.length() < MAX_LENGTH) {
            text += c;
        }
    }

    /** Shows the phone's text box with the field's text; its OK and cancel return to the game. */
    public void openTextBox() {
        int constraints = inputMode == NUMERIC ? TextBox.NUMERIC : inputMode == PASSWORD ? TextBox.PASSWORD : TextBox.ANY;
        TextBox box = new TextBox("", text, MAX_LENGTH, constraints);
        box.addCommand(new Command("OK", Command.OK, 1));
        box.addCommand(new Command(Strings.cancelLabel(), Command.BACK, 1));
        box.setCommandListener(new TextInputListener(this, box));
        Display.getDisplay(midlet).setCurrent(box);
    }

    /** Other names of openTextBox. */
    public void open() {
        openTextBox();
    }

    public void activate() {
        openTextBox();
    }

    /** Counts down the time for another press of the same key, and blinks the caret. */
    public void update() {
        if (tapTicks > 0) {
            tapTicks--;
        }
        caretTicks++;
    }

    /** Another name of update. */
    public void tick() {
        update();
    }

    /** Draws the field; the clip is left on the field. */
    public void paint(Graphics g) {
        g.setColor(focused ? 0xFFDD49 : 0x1D3F73);
        g.fillRect(x, y, width, height);
        g.setColor(0xFFFFFF);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        String shown = text;
        if (masked) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        int textWidth = Fonts.text.stringWidth(shown);
        int textX = layout == 2 ? x + (width - textWidth) / 2 : x + 3;
        // A text longer than the field shows its end, where the caret is.
        if (textWidth > width - 8) {
            textX = x + width - 5 - textWidth;
        }
        g.setClip(x + 1, y + 1, width - 2, height - 2);
        Fonts.text.drawString(g, shown, textX, y + (height - Fonts.text.getHeight()) / 2, 0);
        if (focused && caretTicks / 5 % 2 == 0) {
            g.setColor(0);
            g.fillRect(textX + textWidth + 1, y + 3, 1, height - 6);
        }
    }

    /** Another name of paint. */
    public void render(Graphics g) {
        paint(g);
    }
}

package javax.microedition.lcdui;

import java.util.Vector;

/** Màn nhập chữ MIDP; nền tảng (TextBoxUi) hỏi chữ rồi gọi {@link #fireCommand}. */
public class TextBox extends Displayable {
    /** Ràng buộc của TextField MIDP. */
    public static final int ANY = 0, NUMERIC = 2, PASSWORD = 0x10000, CONSTRAINT_MASK = 0xFFFF;

    private final String title;
    private String text;
    private int maxSize;
    private int constraints;
    private final Vector commands = new Vector();
    private CommandListener listener;

    public TextBox(String title, String text, int maxSize, int constraints) {
        this.title = title;
        this.maxSize = maxSize;
        this.constraints = constraints;
        setString(text);
    }

    public String getTitle() { return title; }

    public String getString() { return text; }

    /** Chuỗi quá dài bị cắt ở maxSize. */
    public void setString(String s) {
        if (s == null) s = "";
        text = maxSize > 0 && s.length() > maxSize ? s.substring(0, maxSize) : s;
    }

    public int size() { return text.length(); }
    public int getMaxSize() { return maxSize; }
    public int getConstraints() { return constraints; }

    public void setConstraints(int c) { constraints = c; }

    public boolean isNumeric() { return (constraints & CONSTRAINT_MASK) == NUMERIC; }
    public boolean isPassword() { return (constraints & PASSWORD) != 0; }

    public void addCommand(Command c) {
        if (!commands.contains(c)) commands.addElement(c);
    }

    public Vector getCommands() { return commands; }

    public void setCommandListener(CommandListener l) { listener = l; }

    /** Chạy lệnh như khi người dùng bấm nó. */
    public void fireCommand(Command c) {
        if (listener != null) listener.commandAction(c, this);
    }
}

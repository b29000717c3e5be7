package javax.microedition.lcdui;

/** Thứ hiển thị được; kích thước màn do nền tảng đặt. */
public abstract class Displayable {
    /** Kích thước canvas, đặt trước khi MIDlet được tạo. */
    public static int screenW, screenH;

    public int getWidth() { return screenW; }
    public int getHeight() { return screenH; }
}

package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/** Một màn hình duy nhất; nền tảng vẽ {@link #shown}. */
public class Display {
    /** Màn đang hiện. */
    public static volatile Displayable shown;

    private static final Display DISPLAY = new Display();

    private Display() {}

    public static Display getDisplay(MIDlet midlet) {
        return DISPLAY;
    }

    public void setCurrent(Displayable d) {
        shown = d;
        if (d instanceof Canvas) ((Canvas) d).repaint();
    }

    public Displayable getCurrent() {
        return shown;
    }
}

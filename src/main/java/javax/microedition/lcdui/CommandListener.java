/*
 * Callback that receives a command and the displayable it fired on.
 */
package javax.microedition.lcdui;

public interface CommandListener {
    void commandAction(Command c, Displayable d);
}

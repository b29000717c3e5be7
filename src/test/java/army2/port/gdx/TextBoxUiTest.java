/*
 * Starts a headless libGDX application and replaces Gdx.input with a proxy whose getTextInput
 * answers its listener with the text in typed, or cancels when that is null. A password box
 * limited to five characters gets an OK and a BACK command and a listener that records each
 * command's label and the box's text. The first sync must fire the OK command with the text cut to
 * five characters; the second, cancelled, must fire BACK and leave that text unchanged. Every
 * other proxied method returns false, 0 or null.
 */
package army2.port.gdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/** TextBoxUi hỏi chữ cho một TextBox rồi bắn đúng Command của nó. */
public class TextBoxUiTest {
    @Test
    public void answersTheBoxThroughItsOkOrCancelCommand() throws Exception {
        HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
        // Its listener does nothing; the application only has to exist so that Gdx is set up.
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {}, cfg);
        final String[] typed = {"hello world"};
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] {Input.class}, (p, m, a) -> {
            if (m.getName().equals("getTextInput")) {
                Input.TextInputListener l = (Input.TextInputListener) a[0];
                if (typed[0] == null) l.canceled(); else l.input(typed[0]);
            }
            return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType().isPrimitive() ? 0 : null;
        });
        BlockingQueue<String> fired = new ArrayBlockingQueue<>(4);
        // With a maximum size of 5, the typed "hello world" can only be stored as "hello".
        TextBox box = new TextBox("Ten", "abc", 5, TextBox.PASSWORD);
        assertTrue(box.isPassword());
        assertFalse(box.isNumeric());
        Command back = new Command("Huy", Command.BACK, 1);
        box.addCommand(back);
        box.addCommand(new Command("Xong", Command.OK, 1));
        box.setCommandListener((c, d) -> fired.add(c.getLabel() + ":" + ((TextBox) d).getString()));

        TextBoxUi.sync(box);
        // poll waits up to 5 seconds, so the command may fire on another thread.
        assertEquals("Xong:hello", fired.poll(5, TimeUnit.SECONDS));
        // No prompt stays open once the box has been answered.
        assertFalse(TextBoxUi.isActive());

        // A null answer makes the proxy call canceled(), so the BACK command fires and the box
        // keeps "hello".
        typed[0] = null;
        TextBoxUi.sync(box);
        assertEquals("Huy:hello", fired.poll(5, TimeUnit.SECONDS));
        app.exit();
    }
}

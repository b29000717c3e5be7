/*
 * Lazily binds, through reflection, to the class named "unnamed.Fonts": it looks up its
 * drawString, stringWidth and getHeight methods and reads the static field "normal" as the font
 * instance to call them on. The first call to available, draw, width or height triggers resolve.
 * draw, width and height then invoke the bound methods on that instance. When the font cannot be
 * used, draw does nothing, width returns 0 and height returns 12.
 */
package army2.port.gdx;

import com.badlogic.gdx.Gdx;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;

final class GameFont {
	static final int LEFT = 0;
	static final int RIGHT = 1;
	static final int CENTER = 2;

	private static final String[] CANDIDATES = {
		"normal"
	};

	private static Object font;
	private static String chosen;
	private static Method mDraw;
	private static Method mWidth;
	private static Method mHeight;
	/**
	 * resolved means binding is finished; ok means the font can be used. Both are true only after
	 * a successful bind.
	 */
	private static boolean resolved;
	private static boolean ok;

	private GameFont() {
	}

	static boolean available() {
		if (!resolved) {
			resolve();
		}
		return ok;
	}

	/**
	 * available reads resolved without the lock, so it is checked again here once the lock is
	 * held.
	 */
	private static synchronized void resolve() {
		if (resolved) {
			return;
		}
		try {
			Class<?> fontClass = Class.forName("unnamed.Fonts");
			mDraw = fontClass.getMethod("drawString", Graphics.class, String.class, int.class, int.class, int.class);
			mWidth = fontClass.getMethod("stringWidth", String.class);
			mHeight = fontClass.getMethod("getHeight");
			for (int i = 0; i < CANDIDATES.length && font == null; i++) {
				font = fontClass.getField(CANDIDATES[i]).get(null);
				if (font != null) {
					chosen = CANDIDATES[i];
				}
			}
			// resolved stays false here, so the next available call tries the binding again.
			if (font == null) {
				Gdx.app.log("army2", "font game: Fonts.normal con rong, se hoi lai");
				return;
			}
			resolved = true;
			ok = true;
			Gdx.app.log("army2", "font game: dung Fonts." + chosen + ", cao " + height() + "px");
		} catch (Throwable t) {
			// A missing class, method or field, or any other error, ends binding for good with ok
			// false.
			resolved = true;
			ok = false;
			Gdx.app.log("army2", "font game: khong moc duoc (" + t + ")");
		}
	}

	static String chosen() {
		return chosen == null ? "?" : chosen;
	}

	static void draw(Graphics g, String s, int x, int y, int align) {
		if (s == null || s.length() == 0 || !available()) {
			return;
		}
		try {
			mDraw.invoke(font, g, s, x, y, align);
		} catch (Throwable t) {
			// One failed call sets ok to false, so available returns false and every later call
			// falls back.
			ok = false;
		}
	}

	static int width(String s) {
		if (s == null || s.length() == 0 || !available()) {
			return 0;
		}
		try {
			return (Integer) mWidth.invoke(font, s);
		} catch (Throwable t) {
			ok = false;
			return 0;
		}
	}

	static int height() {
		if (!available()) {
			return 12;
		}
		try {
			return (Integer) mHeight.invoke(font);
		} catch (Throwable t) {
			ok = false;
			return 12;
		}
	}
}

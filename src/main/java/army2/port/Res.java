package army2.port;

import java.io.InputStream;

/**
 * Một điểm tìm kiếm chung cho mọi lần nạp tài nguyên của port.
 *
 * Thứ tự: lớp gọi, lớp MIDlet của game, Res, sau đó bộ nạp lớp của Res với tên bỏ dấu "/"
 * đầu.
 */
public final class Res {
    /** Lớp MIDlet của game; đặt trước khi tạo instance MIDlet. */
    public static volatile Class<?> gameClass;

    private Res() {}

    /**
     * Returns null for a null name, or when no lookup finds the resource. The first non-null
     * stream wins.
     */
    public static InputStream stream(Class<?> caller, String name) {
        if (name == null) return null;
        if (caller != null) {
            InputStream in = caller.getResourceAsStream(name);
            if (in != null) return in;
        }
        Class<?> g = gameClass;
        // Skips the game class when it is the caller, so the same lookup is not repeated.
        if (g != null && g != caller) {
            InputStream in = g.getResourceAsStream(name);
            if (in != null) return in;
        }
        InputStream in = Res.class.getResourceAsStream(name);
        if (in != null) return in;
        ClassLoader cl = Res.class.getClassLoader();
        if (cl != null) {
            in = cl.getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
            if (in != null) return in;
        }
        return null;
    }
}

package javax.microedition.midlet;

/** MIDlet; những gì cần tới nền tảng đi qua {@link #host}. */
public abstract class MIDlet {

    /** Phần nền tảng của một MIDlet. */
    public interface Host {
        void notifyDestroyed();
        /** true: MIDlet phải thoát trước khi yêu cầu được phục vụ. */
        boolean platformRequest(String url);
        String getAppProperty(String key);
    }

    /** Đặt bởi nền tảng trước khi MIDlet được tạo. */
    public static Host host;

    protected abstract void startApp();
    protected abstract void pauseApp();
    protected abstract void destroyApp(boolean unconditional);

    /** Nền tảng khởi động MIDlet. */
    public void fireStartApp() {
        startApp();
    }

    public final void notifyDestroyed() {
        host.notifyDestroyed();
    }

    public final boolean platformRequest(String url) {
        return host.platformRequest(url);
    }

    public final String getAppProperty(String key) {
        return host.getAppProperty(key);
    }
}

package javax.microedition.media;

/** Player MIDP; trạng thái 0 đóng, 100 chưa nạp, 200 đã nạp, 300 sẵn sàng, 400 đang phát. */
public interface Player {
    void realize();
    void prefetch();
    void start();
    void stop();
    void deallocate();
    void close();
    long setMediaTime(long now);
    long getMediaTime();
    long getDuration();
    int getState();
    void setLoopCount(int count);
    String getContentType();
    Control getControl(String controlType);
    Control[] getControls();
    void addPlayerListener(PlayerListener listener);
    void removePlayerListener(PlayerListener listener);
}

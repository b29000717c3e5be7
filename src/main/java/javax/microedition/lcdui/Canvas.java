package javax.microedition.lcdui;

/**
 * Canvas MIDP. Nền tảng gọi các hàm fire* trên luồng vẽ; repaint() chỉ đánh dấu, khung vẽ sau
 * gọi paint() khi {@link #isDirty()}.
 */
public abstract class Canvas extends Displayable {
    public static final int UP = 1, LEFT = 2, RIGHT = 5, DOWN = 6, FIRE = 8;

    private boolean dirty = true;
    private final Object paintLock = new Object();

    protected abstract void paint(Graphics g);

    protected void keyPressed(int keyCode) {}
    protected void keyReleased(int keyCode) {}
    protected void pointerPressed(int x, int y) {}
    protected void pointerReleased(int x, int y) {}
    protected void pointerDragged(int x, int y) {}

    public void setFullScreenMode(boolean mode) {}

    /** Chuột và cảm ứng luôn có. */
    public boolean hasPointerEvents() { return true; }

    public void repaint() {
        synchronized (paintLock) { dirty = true; }
    }

    /** Chờ khung vẽ kế tiếp vẽ xong (tối đa 100 ms), khi canvas này đang hiện. */
    public void serviceRepaints() {
        synchronized (paintLock) {
            long end = System.currentTimeMillis() + 100;
            long left;
            while (dirty && Display.shown == this && (left = end - System.currentTimeMillis()) > 0) {
                try { paintLock.wait(left); } catch (InterruptedException e) { return; }
            }
        }
    }

    public boolean isDirty() {
        synchronized (paintLock) { return dirty; }
    }

    /** Phím mũi tên -1..-4 và -5, hoặc phím số 2/4/6/8/5. */
    public int getGameAction(int keyCode) {
        switch (keyCode) {
            case -1: case '2': return UP;
            case -2: case '8': return DOWN;
            case -3: case '4': return LEFT;
            case -4: case '6': return RIGHT;
            case -5: case '5': return FIRE;
            default: return 0;
        }
    }

    public int getKeyCode(int gameAction) {
        switch (gameAction) {
            case UP: return -1;
            case DOWN: return -2;
            case LEFT: return -3;
            case RIGHT: return -4;
            case FIRE: return -5;
            default: throw new IllegalArgumentException("game action " + gameAction);
        }
    }

    public void firePaint(Graphics g) {
        synchronized (paintLock) { dirty = false; }
        try {
            paint(g);
        } finally {
            synchronized (paintLock) { paintLock.notifyAll(); }
        }
    }

    public void fireKeyPressed(int k) { keyPressed(k); }
    public void fireKeyReleased(int k) { keyReleased(k); }
    public void firePointerPressed(int x, int y) { pointerPressed(x, y); }
    public void firePointerReleased(int x, int y) { pointerReleased(x, y); }
    public void firePointerDragged(int x, int y) { pointerDragged(x, y); }
}

package unnamed;

/**
 * A point or a line, or a bouncing offset. As a point (waypoints) it is (x, y); as a line (battle
 * beams, queued hits) it runs from (srcX, srcY) to (x, y). As the offset that slides a long label
 * back and forth, new Cursor(0, 1) starts it at 0 moving by step 1; the screens keep that offset in
 * offset or position, and the step in step or velocity.
 */
public final class Cursor {
    public int x, y;
    public int srcX, srcY;
    public int offset, position;
    public int step, velocity;

    public Cursor(int x, int y) {
        this.x = x;
        this.y = y;
        this.offset = x;
        this.position = x;
        this.step = y;
        this.velocity = y;
    }

    public Cursor(int srcX, int srcY, int x, int y) {
        this.srcX = srcX;
        this.srcY = srcY;
        this.x = x;
        this.y = y;
    }
}

package unnamed;

/**
 * The monitor on which the network thread waits while the battle plays out what it was told
 * (BattleCanvas.syncAndWait); the game loop and the units notify it when they are done. The
 * callers reach the one object under three names.
 */
public final class Lock {
    public static final Object lock = new Object();
    public static final Object monitor = lock;
    public static final Object instance = lock;
    /** Set when waiting boxes may drop straight to the ground in mode 7. */
    public static boolean signaled;
}

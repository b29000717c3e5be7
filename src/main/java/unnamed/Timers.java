package unnamed;

/**
 * The canvas's timer set. The canvas keeps one but reads nothing from it: its frame-counted
 * timers (shakeTimer, syncCounter) are MainCanvas fields.
 */
public final class Timers {
}

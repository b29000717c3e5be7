package unnamed;

/**
 * Action that does nothing.
 */
final class NoOpCommand2 implements Action {
    @Override
    public final void run() {
    }
}

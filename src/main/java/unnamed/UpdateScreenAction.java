package unnamed;

/** Quay lại màn hình menu. */
final class UpdateScreenAction implements Action {
    /**
     * Serves as the wheel's back command; MenuScreen.instance must exist.
     */
    @Override
    public final void run() { MenuScreen.instance.onEnter(); }
}

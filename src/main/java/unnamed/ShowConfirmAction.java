/*
 * Puts the given screen into its confirm state, so the rebuilt soft keys become confirm and
 * cancel.
 */
package unnamed;

final class ShowConfirmAction implements Action {

    private HoleScreen screen;

    ShowConfirmAction(HoleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        HoleScreen.setConfirming(this.screen, true);
        HoleScreen.refresh(this.screen);
    }
}

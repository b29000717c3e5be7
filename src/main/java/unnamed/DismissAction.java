/*
 * Closes the punch result message on the given screen and rebuilds its soft keys to the idle set.
 */
package unnamed;

final class DismissAction implements Action {

    private HoleScreen screen;

    DismissAction(HoleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        HoleScreen.setShowResult(this.screen, false);
        HoleScreen.getResultPanel(this.screen).hide();
        HoleScreen.refresh(this.screen);
    }
}

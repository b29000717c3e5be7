/*
 * Backs out of punch confirmation on the given screen: clears the flag, hides the panel, rebuilds
 * keys.
 */
package unnamed;

final class ConfirmAction3 implements Action {

    private HoleScreen screen;

    ConfirmAction3(HoleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        HoleScreen.setConfirming(this.screen, false);
        HoleScreen.getConfirmPanel(this.screen).hide();
        HoleScreen.refresh(this.screen);
    }
}

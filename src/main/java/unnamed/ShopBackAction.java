package unnamed;

/**
 * Right key of the character carousel: back to the screen it was opened from.
 */
final class ShopBackAction implements Action {
    private final ShopScreen screen;

    ShopBackAction(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.goBack();
    }
}

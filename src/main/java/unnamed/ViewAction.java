package unnamed;

/**
 * Centre key of the character carousel on an owned slot: takes that character's set.
 */
final class ViewAction implements Action {
    @Override
    public final void run() {
        ShopScreen.instance.confirmSelection();
    }
}

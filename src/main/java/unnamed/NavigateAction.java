package unnamed;

/**
 * Closes the waiting room's item popup without changing the chosen item.
 */
final class NavigateAction implements Action {
    private final Images owner;

    NavigateAction(Images owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Images.setChoosing(this.owner, false);
    }
}

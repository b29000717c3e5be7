package unnamed;

final class OpenDetailAction implements Action {
    private ConfirmDetailAction owner;
    OpenDetailAction(ConfirmDetailAction owner) { this.owner = owner; }
    @Override
    public final void run() {
        // Reads both ids through owner.screen, so selectedEntry must be non-null.
        Analytics.getInstance().logSelection(owner.screen.selectedId, owner.screen.selectedEntry.id);
    }
}

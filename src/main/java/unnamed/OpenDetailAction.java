package unnamed;

final class OpenDetailAction implements Action {
    private ConfirmDetailAction owner;
    OpenDetailAction(ConfirmDetailAction owner) { this.owner = owner; }
    @Override
    public final void run() {
        // Page 0 of the members of the clan that owner.screen shows; selectedItem must be set.
        Analytics.getInstance().logSelection(0, owner.screen.selectedItem.id);
    }
}

package unnamed;

/**
 * Left command of the friend list opened from the waiting room: invites the selected friend into
 * the room.
 */
final class AcceptInviteAction implements Action {
    private final ItemListScreen5 screen;

    AcceptInviteAction(ItemListScreen5 screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (this.screen.selectedIndex < 0 || this.screen.selectedIndex >= this.screen.items.size()) {
            return;
        }
        new RefreshTeamAction((MonsterData) this.screen.items.elementAt(this.screen.selectedIndex)).run();
    }
}

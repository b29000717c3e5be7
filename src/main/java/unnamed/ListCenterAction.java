package unnamed;

/**
 * Asks the server for the room list again.
 */
final class ListCenterAction implements Action {
    @Override
    public final void run() {
        ListScreen.openList();
    }
}

/*
 * Soft-key action that leaves the room list by calling ListScreen.exitList.
 */
package unnamed;

/**
 * Leaves the room list.
 */
final class ListSecondaryAction implements Action {
    ListSecondaryAction(ListScreen screen) {
    }

    @Override
    public final void run() {
        ListScreen.exitList();
    }
}

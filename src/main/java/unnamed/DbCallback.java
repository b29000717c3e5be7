/*
 * An action whose run opens the list through the static ListScreen.openList call.
 */
package unnamed;

final class DbCallback implements Action {
    private ListScreen owner;

    DbCallback(ListScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        ListScreen.openList();
    }
}

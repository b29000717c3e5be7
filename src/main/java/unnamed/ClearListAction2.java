/*
 * When run, empties the list screen reached through the owning menu action.
 */
package unnamed;

final class ClearListAction2 implements Action {

	ClearListAction2(ShowMenuAction2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.screen.clear();
	}

	private ShowMenuAction2 owner;

}

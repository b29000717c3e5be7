/*
 * Asks the shared Analytics instance to show page 4 when run.
 */
package unnamed;

final class OpenMenuAction2 implements Action {

	OpenMenuAction2() {
	}

	@Override
	public final void run() {
		Analytics.getInstance().showPage(4);
	}
}

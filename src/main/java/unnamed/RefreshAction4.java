/*
 * When run, calls onResume on the shared Images instance.
 */
package unnamed;

final class RefreshAction4 implements Action {

	@Override
	public final void run() {
		Images.instance.onResume();
	}

}

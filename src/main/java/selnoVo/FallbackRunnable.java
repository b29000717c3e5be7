/*
 * Runs the action, and if it throws an Exception, runs the fallback instead; Errors and exceptions
 * thrown by the fallback still propagate.
 */
package selnoVo;

import unnamed.Action;

/** Chay action; neu co loi thi chay fallback. */
final class FallbackRunnable implements Runnable {
	private final Action fallback;
	private final Action action;

	FallbackRunnable(final String name, final String tag, final Action action, final Action fallback) {
		this.fallback = fallback;
		this.action = action;
	}

	@Override
	public final void run() {
		try {
			action.run();
		} catch (final Exception e) {
			fallback.run();
		}
	}
}

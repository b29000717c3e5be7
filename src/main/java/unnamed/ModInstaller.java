package unnamed;

final class ModInstaller implements Runnable {

	private static boolean retried;
	private LoginScreen host;

	ModInstaller(LoginScreen owner) {
		this.host = owner;
	}

	/**
	 * retried is static, so the login is retried at most once across all instances. install runs
	 * on every call.
	 */
	@Override
	public final void run() {
		ModServers.install();
		// the login is retried only once
		if (retried) {
			return;
		}
		retried = true;
		try {
			new LoginAction(this.host).run();
		}
		catch (Throwable thr) {
			// a failed retry is ignored
		}
	}
}

/*
 * Sends a logout request through the Analytics singleton.
 */
package unnamed;

final class LogoutCommand implements Action {

    LogoutCommand(){
    }

    @Override
    public final void run() {
        Analytics.getInstance().requestLogout();
    }
}

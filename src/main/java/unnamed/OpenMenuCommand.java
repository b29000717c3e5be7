/*
 * Sends a menu request with argument 8 through the Analytics singleton.
 */
package unnamed;

final class OpenMenuCommand implements Action {

    OpenMenuCommand() {
    }
    @Override
    public final void run() {
        Analytics.getInstance().requestMenu(8);
    }
}

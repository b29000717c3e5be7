/*
 * Action that calls toggleRemember on the login screen it was built with, each time it runs.
 */
package unnamed;

final class RefreshAction7 implements Action
{
    private final LoginScreen screen;
    
    RefreshAction7(final LoginScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        this.screen.toggleRemember();
    }
}

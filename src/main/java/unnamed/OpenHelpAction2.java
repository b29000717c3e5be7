/*
 * Shows the list menu screen for the owning Images instance.
 */
package unnamed;

final class OpenHelpAction2 implements Action {

    private Images owner;

    OpenHelpAction2(Images owner) { this.owner = owner; }

    @Override
    public final void run() {
        ListMenuScreen.instance.show(this.owner);
    }
}

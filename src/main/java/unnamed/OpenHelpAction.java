/*
 * Shows the list menu screen for the owning battle canvas.
 */
package unnamed;

final class OpenHelpAction implements Action {
    private BattleCanvas owner;
    OpenHelpAction(BattleCanvas owner) { this.owner = owner; }
    @Override
    public final void run() { ListMenuScreen.instance.show(owner); }
}

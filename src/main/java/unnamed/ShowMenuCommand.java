/*
 * Shows a four-entry scroll list: open menu, a flag toggle, the arena and a new game.
 */
package unnamed;

final class ShowMenuCommand implements Action {

    final MenuAction owner;

    ShowMenuCommand(MenuAction a0){
        owner = a0;
    }
    @Override
    public final void run() {
        java.util.Vector v = new java.util.Vector();
        // OpenMenuAction is given this command, whose owner is the only state it holds.
        v.addElement(new Command2(Strings.openMenuLabel(), new OpenMenuAction(this)));
        v.addElement(new Command2(Strings.menuOptionLabel(),new FlagToggleAction()));
        v.addElement(new Command2(Strings.arenaLabel(),new OpenArenaAction()));
        v.addElement(new Command2(Strings.newGameLabel(),new NewGameAction2()));
        selnoVo.MainCanvas.scrollList.show(v,0);
    }

}

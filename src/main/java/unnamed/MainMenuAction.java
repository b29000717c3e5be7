/*
 * Builds a five-entry menu of Command2 items, most of them bound to the login screen, and hands it
 * to the shared scrollList with index 0 selected. A fresh Vector and fresh actions are made on
 * every run.
 */
package unnamed;

import java.util.Vector;

final class MainMenuAction implements Action
{
    private final LoginScreen screen;
    
    MainMenuAction(final LoginScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        final Vector items = new Vector<>();
        items.addElement(new Command2(Strings.getSubmit(), new SubmitFormAction(this.screen)));
        items.addElement(new Command2(Strings.getNavigate(), new NavigateOrSwitchAction(this.screen)));
        items.addElement(new Command2(Strings.getCall(), new CallPhoneAction(this.screen)));
        items.addElement(new Command2(Strings.getShuffle(), new ShuffleAction()));
        items.addElement(new Command2(Strings.getExitGame(), new ExitGameAction()));
        selnoVo.MainCanvas.scrollList.showItems(items, 0);
    }
}

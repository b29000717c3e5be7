package unnamed;

import java.util.Vector;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

/**
 * Left "Menu" command of the waiting room. The host also gets the room settings and the player
 * list (to kick); everyone can invite a friend, open the inbox and leave.
 */
final class MenuAction implements Action {
    final Images images;

    MenuAction(Images images) {
        this.images = images;
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        if (Images.getSelectedPlayerId(this.images) == TerrainMidlet.myInfo.playerId) {
            items.addElement(new Command2("C\u00e0i \u0111\u1eb7t ph\u00f2ng", new ShowMenuCommand(this)));
            items.addElement(Images.getBackCommand(this.images));
        }
        items.addElement(new Command2("M\u1eddi b\u1ea1n", new InviteListAction()));
        items.addElement(Images.getCancelCommand(this.images));
        items.addElement(Images.getNoCommand(this.images));
        items.addElement(Images.getReadyCommand(this.images));
        items.addElement(Images.getConfirmCommand(this.images));
        MainCanvas.scrollList.show(items, 0);
    }
}

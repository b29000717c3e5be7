package unnamed;

import selnoVo.MainCanvas;

import java.util.Vector;

/**
 * "Menu" key of ShopScreen2 for an item that has both prices: lists the two buy commands.
 */
final class ShopMenu implements Action {
    final ShopScreen2 screen;
    private final Command2 first;
    private final Command2 second;

    ShopMenu(ShopScreen2 screen, Command2 first, Command2 second) {
        this.screen = screen;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Vector commands = new Vector();
        commands.addElement(this.first);
        commands.addElement(this.second);
        MainCanvas.scrollList.show(commands, 0);
    }
}

/*
 * Opens the scroll list of arena team sizes, from 4 vs 4 down to 1 vs 1, each choice wired to a
 * separate command that handles that size.
 */
package unnamed;

import selnoVo.MainCanvas;

import java.util.Vector;

final class OpenArenaAction implements Action {
    @Override
    public final void run() {
        Vector options = new Vector();
        options.addElement(new Command2("4 vs 4", new OpenMenuCommand()));
        options.addElement(new Command2("3 vs 3", new TeamSize3Action()));
        options.addElement(new Command2("2 vs 2", new OpenMenuAction2()));
        options.addElement(new Command2("1 vs 1", new SendCommandAction()));
        MainCanvas.scrollList.open(options, 0);
    }
}

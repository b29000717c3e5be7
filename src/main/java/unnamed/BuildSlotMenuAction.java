/*
 * Opens a scroll-list menu with one numbered slot command for each item in the source screen's
 * list.
 */
package unnamed;

import java.util.Vector;

import selnoVo.MainCanvas;

final class BuildSlotMenuAction implements Action {

	BuildSlotMenuAction(ItemListScreen2 source) {
		this.source = source;
	}

	@Override
	public final void run() {
		Vector commands = new Vector();
		for (int i = 0; i < source.items.size(); i++) {
			// The label shows i + 1 but the action gets i, so the first item reads 1 and passes 0.
			commands.addElement(new Command2(Strings.slotLabel() + " "
					+ (i + 1), new SetModeAction4(this, i)));
		}
		MainCanvas.scrollList.showMenu(commands, 0);
	}
	
	final ItemListScreen2 source;
}

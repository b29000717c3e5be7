/*
 * Builds the equip screen's action menu and shows it in MainCanvas.scrollList from index 0. With a
 * nonempty list, extend is offered only when the selected item has zero days left, and refresh
 * always; start and open profile appear in every case.
 */
package unnamed;

import selnoVo.MainCanvas;

import java.util.Vector;

final class MenuBuilderAction
  implements Action
{
  final EquipScreen screen;

  MenuBuilderAction(EquipScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public final void run()
  {
    Vector menuItems = new Vector();
    if (screen.equipList.size() != 0) {
      if (screen.getSelected().daysLeft == 0) {
        menuItems.addElement(new Command2("Gia hạn", new ExtendAction(this)));
      }
      menuItems.addElement(new Command2(Strings.refreshLabel(), new RefreshAction8(this)));
    }
    menuItems.addElement(new Command2(Strings.startLabel(), new StartAction(this)));
    menuItems.addElement(new Command2(Strings.openProfileLabel(), new OpenProfileAction2(this)));
    MainCanvas.scrollList.show(menuItems, 0);
  }
}

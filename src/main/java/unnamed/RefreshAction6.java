/*
 * Calls the given equip screen's equip method when the action runs.
 */
package unnamed;

final class RefreshAction6
  implements Action
{
  private EquipScreen screen;

  RefreshAction6(EquipScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public final void run()
  {
    screen.equip();
  }
}

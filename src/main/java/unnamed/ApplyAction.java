/*
 * Runs when changes are applied: shows a cancellable wait message, then asks Analytics to save the
 * screen's equipped ids.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ApplyAction
  implements Action
{
  private ChangeCheckAction parent;

  ApplyAction(ChangeCheckAction parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    MainCanvas.showCancel(Strings.waitingText());
    Analytics.getInstance().saveEquipment(this.parent.screen.equippedIds);
  }
}

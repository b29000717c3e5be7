/*
 * Shows a waiting message, then sends Analytics an extend request carrying zero and the selected
 * item's score.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ExtendAction
  implements Action
{
  private MenuBuilderAction parent;

  ExtendAction(MenuBuilderAction parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    MainCanvas.showMessage(Strings.waitingText());
    Analytics.getInstance().requestExtend((byte)0, this.parent.screen.getSelected().score);
  }
}

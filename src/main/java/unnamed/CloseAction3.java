/*
 * Dismisses the current MainCanvas dialog; the byte constructor argument is ignored.
 */
package unnamed;

import selnoVo.MainCanvas;

final class CloseAction3
  implements Action
{
  private CloseAction3()
  {
  }

  CloseAction3(byte unused)
  {
    this();
  }

  @Override
  public final void run()
  {
    MainCanvas.clearDialog();
  }
}

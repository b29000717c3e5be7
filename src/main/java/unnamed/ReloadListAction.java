/*
 * Returns to the shared MenuScreen instance by showing it again.
 */
package unnamed;

final class ReloadListAction
  implements Action
{
  @Override
  public final void run() {
    MenuScreen.instance.show();
  }
}

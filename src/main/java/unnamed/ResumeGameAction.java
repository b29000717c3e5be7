/*
 * Returns to the screen stored as ItemListScreen2's parent by showing it.
 */
package unnamed;

final class ResumeGameAction
  implements Action
{
  @Override
  public final void run() {
    ItemListScreen2.instance.parentScreen.show();
  }
}

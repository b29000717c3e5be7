/*
 * Shows ItemListScreen once it has loaded, otherwise returns to MenuScreen.
 */
package unnamed;

final class BackAction2
  implements Action
{
  @Override
  public final void run() {
    if (!ItemListScreen.loaded) {
      MenuScreen.instance.show();
      return;
    }
    ItemListScreen.instance.show();
  }
}

/*
 * Closes the checker's equip screen without saving, for the discard choice.
 */
package unnamed;

final class ExitAction3
  implements Action
{
  private ChangeCheckAction checker;

  ExitAction3(ChangeCheckAction checker)
  {
    this.checker = checker;
  }

  @Override
  public final void run()
  {
    this.checker.screen.close();
  }
}

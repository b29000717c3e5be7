/*
 * Sets exitRequested on the owning LoginScreen and does nothing else.
 */
package unnamed;

final class EnableDialogFlagAction implements Action
{
    private LoginScreen owner;

    EnableDialogFlagAction(LoginScreen owner) {
        this.owner = owner;
    }

  @Override
  public final void run() {
      this.owner.exitRequested = true;
  }
}

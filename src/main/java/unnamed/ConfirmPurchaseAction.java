package unnamed;

import selnoVo.MainCanvas;

final class ConfirmPurchaseAction
  implements Action
{
    private AutoActionCommand owner;

    ConfirmPurchaseAction(AutoActionCommand owner) {
        this.owner = owner;
    }

  @Override
  public final void run() {
      // confirmed is set and the dialog is cleared before the screen's left command runs again.
      this.owner.screen.confirmed = true;
    MainCanvas.clearDialog();
    this.owner.screen.leftCommand.action.run();
  }
}

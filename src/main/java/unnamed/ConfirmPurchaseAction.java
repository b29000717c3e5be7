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
      // The popup flag is set and the dialog is cleared before the shop's left command buys.
      this.owner.shop.showPopup = true;
    MainCanvas.clearDialog();
    this.owner.shop.leftCommand.action.run();
  }
}

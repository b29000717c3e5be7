package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

final class ShowBalanceAction
  implements Action
{
  @Override
  public final void run() {
    // Shows the balance from myInfo.luong with grouping; confirming runs BuyItemCommand.
    MainCanvas.showConfirm(Strings.balancePrefix() + Utils.formatGrouped(TerrainMidlet.myInfo.luong) + " " + Strings.secondaryCurrency(), new BuyItemCommand());
  }
}

package unnamed;

import selnoVo.MainCanvas;
import selnoVo.TerrainMidlet;

final class BuyLevelAction
  implements Action
{
  @Override
  public final void run() {
    // Compares xu with the selected cost. The byte cast truncates indexes outside
    // -128..127.
    if (TerrainMidlet.myInfo.xu >= ShopScreen.costs[ShopScreen.selectedIndex]) {
      Analytics.getInstance().buyLevel((byte)(ShopScreen.selectedIndex - ShopScreen.levelCount), (byte)0);
      MainCanvas.showNotice(Strings.purchaseDoneText());
      return;
    }
    MainCanvas.showMessage(Strings.notEnoughText());
  }
}

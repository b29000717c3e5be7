/*
 * Compares the player's luong with durations at the shop's selected index, then either sends a buy
 * request or shows a not-enough-money message.
 */
package unnamed;

import selnoVo.TerrainMidlet;

final class BuyItemCommand implements Action {

    BuyItemCommand(){
    }
    @Override
    public final void run() {
        if(TerrainMidlet.myInfo.luong >= ShopScreen.durations[ShopScreen.selectedIndex])
        {
            // The item index is the shop index minus levelCount; for example, index 5 with
            // levelCount 3 requests item 2.
            Analytics.getInstance().buyItem((byte)(ShopScreen.selectedIndex - ShopScreen.levelCount), (byte)1);
            selnoVo.MainCanvas.showNotice(Strings.purchaseSentMessage());
        } else
        {
            selnoVo.MainCanvas.showMessage(Strings.notEnoughMoneyMessage());
        }
    }
}

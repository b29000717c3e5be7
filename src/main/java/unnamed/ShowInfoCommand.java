package unnamed;

import selnoVo.TerrainMidlet;

final class ShowInfoCommand implements Action {

    ShowInfoCommand(){
    }
    @Override
    public final void run() {
        // Shows the selected character's cost with the currency name; confirming runs BuyLevelAction.
        selnoVo.MainCanvas.showConfirm((new StringBuffer()).append(Strings.levelCostPrefix()).append(ShopScreen.costs[ShopScreen.selectedIndex]).append(Strings.currencyName()).toString(), new BuyLevelAction());
    }
}

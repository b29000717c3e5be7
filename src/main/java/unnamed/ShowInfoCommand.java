package unnamed;

import selnoVo.TerrainMidlet;

final class ShowInfoCommand implements Action {

    ShowInfoCommand(){
    }
    @Override
    public final void run() {
        // Shows the level cost with the currency name; confirming runs BuyLevelAction.
        selnoVo.MainCanvas.showConfirm((new StringBuffer()).append(Strings.levelCostPrefix()).append(TerrainMidlet.myInfo.levelCost).append(Strings.currencyName()).toString(), new BuyLevelAction());
    }
}

package unnamed;

import selnoVo.TerrainMidlet;

final class ShowInfoCommand implements Action {

    ShowInfoCommand(){
    }
    @Override
    public final void execute() {
        // Shows the level cost with the currency name; confirming runs BuyLevelAction.
        selnoVo.ScreenManager.showConfirm((new StringBuffer()).append(Strings.levelCostPrefix()).append(TerrainMidlet.myInfo.levelCost).append(Strings.currencyName()).toString(), new BuyLevelAction());
    }
}

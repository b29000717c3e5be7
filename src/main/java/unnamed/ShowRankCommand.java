package unnamed;

final class ShowRankCommand implements Action {

    ShowRankCommand(ItemListScreen4 a0){
        screen = a0;
    }
    @Override
    public final void run() {
        // Same as the price confirm, but uses luongPrice and the alternate currency; confirming runs
        // OpenStoreAction.
        selnoVo.MainCanvas.showConfirm((new StringBuffer()).append(Strings.costPrefix()).append(Utils.formatGrouped((long) screen.selected.luongPrice)).append(" ").append(Strings.altCurrencyName()).toString(), new OpenStoreAction(this));
    }

    final ItemListScreen4 screen;
}

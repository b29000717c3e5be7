/*
 * Asks the player to confirm the selected item's xuPrice, digit-grouped and followed by the
 * currency name. Confirming runs HomeScreenAction, which is given this command.
 */
package unnamed;

final class ShowScoreCommand implements Action {

    ShowScoreCommand(ItemListScreen4 a0){
        screen = a0;
    }
    @Override
    public final void run() {
        selnoVo.MainCanvas.showConfirm(new StringBuffer().append(Strings.costPrefix()).append(Utils.formatGrouped((long) screen.selected.xuPrice)).append(" ").append(Strings.currencyName()).toString(), new HomeScreenAction(this));
    }

    final ItemListScreen4 screen;
}

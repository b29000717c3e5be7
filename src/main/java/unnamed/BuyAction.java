/*
 * Runs when the player confirms a hole punch. It checks the xu fee, then the lượng fee, then each
 * required item against what the player holds. On the first shortfall it closes the confirm panel
 * and shows a "not enough" result instead. Only when every check passes does it send the punch
 * request with the gear's score and start drilling on the screen.
 */
package unnamed;

import selnoVo.TerrainMidlet;

final class BuyAction implements Action {

    private HoleScreen screen;

    BuyAction(HoleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Gear level = this.screen.getLevel();
        // With no gear selected there is nothing to punch, so the action does nothing.
        if (level == null) return;

        int coins = this.screen.getCoins();
        int cash = this.screen.getCash();
        Requirement[] items = this.screen.getItems();

        // A fee of 0 skips its check, so a price of 0 xu passes even when the player holds none.
        if (coins > 0 && TerrainMidlet.myInfo.xu < coins) {
            HoleScreen.setConfirming(this.screen, false);
            HoleScreen.getConfirmPanel(this.screen).hide();
            HoleScreen.getResultPanel(this.screen).show("Không đủ xu!");
            HoleScreen.setShowResult(this.screen, true);
            HoleScreen.refresh(this.screen);
            return;
        }
        if (cash > 0 && TerrainMidlet.myInfo.luong < cash) {
            HoleScreen.setConfirming(this.screen, false);
            HoleScreen.getConfirmPanel(this.screen).hide();
            HoleScreen.getResultPanel(this.screen).show("Không đủ lượng!");
            HoleScreen.setShowResult(this.screen, true);
            HoleScreen.refresh(this.screen);
            return;
        }
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                Requirement it = items[i];
                // Held counts come from the shared equipment list, not from anything stored on the
                // screen.
                int have = HoleScreen.getSlotValue(this.screen, it.getItemId());
                if (have < it.getCount()) {
                    HoleScreen.setConfirming(this.screen, false);
                    HoleScreen.getConfirmPanel(this.screen).hide();
                    HoleScreen.getResultPanel(this.screen).show("Không đủ " + it.getName() + "!");
                    HoleScreen.setShowResult(this.screen, true);
                    HoleScreen.refresh(this.screen);
                    return;
                }
            }
        }

        HoleScreen.getConfirmPanel(this.screen).hide();
        Analytics.getInstance().requestPunchHole(level.score);
        // Confirming is cleared before startDrilling, whose key rebuild sees running and removes
        // every soft key.
        HoleScreen.setConfirming(this.screen, false);
        this.screen.startDrilling();
    }
}

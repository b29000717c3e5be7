package unnamed;

final class MenuAction2 implements Action {

    @Override
    public final void run() {
        // A pending track flag is sent once and cleared, with no dialog shown. Otherwise state 5
        // (dead) gets the alternate reset prompt.
        if (BattleCanvas.trackPending) {
            Analytics.getInstance().track((byte) 1);
            BattleCanvas.trackPending = false;
        } else {
            if (PlayerRoster.players[BattleCanvas.localPlayerIndex].state == 5) {
                selnoVo.MainCanvas.showConfirm(Strings.resetConfirmAlt(), new ResetAction4());
            } else {
                selnoVo.MainCanvas.showConfirm(Strings.resetConfirm(), new ResetGameAction());
            }
        }
    }
}

package unnamed;

final class ResetSlotAction implements Action {

	ResetSlotAction(BattleCanvas owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		PlayerRoster.players[BattleCanvas.localPlayerIndex].controlX =
				PlayerRoster.players[BattleCanvas.localPlayerIndex].posX;
		PlayerRoster.players[BattleCanvas.localPlayerIndex].controlY =
				PlayerRoster.players[BattleCanvas.localPlayerIndex].posY;
		BattleCanvas.turnManager.nextTurn();
		BattleCanvas.setX(owner, BattleCanvas.getRetries(owner) - 1);
	}

	private BattleCanvas owner;

}

package unnamed;

/**
 * Battle menu "back to the old position" (3 times a battle): the local unit undoes its walk,
 * back to its control position where the walk started, with its steps; the turn goes on with its
 * clock, which the server keeps too. The server is told where it stands.
 */
final class ResetSlotAction implements Action {

	ResetSlotAction(BattleCanvas owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		BattleUnit unit = PlayerRoster.players[BattleCanvas.localPlayerIndex];
		unit.posX = unit.controlX;
		unit.posY = unit.controlY;
		unit.lastInputX = (short) unit.posX;
		unit.stepsTaken = 0;
		GameService.getInstance().sendMove(unit.posX, unit.posY);
		BattleCanvas.setX(owner, BattleCanvas.getRetries(owner) - 1);
	}

	private BattleCanvas owner;

}

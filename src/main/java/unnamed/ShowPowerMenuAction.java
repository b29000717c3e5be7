package unnamed;

import selnoVo.MainCanvas;

public final class ShowPowerMenuAction implements Action {

	ShowPowerMenuAction() {
	}

	/**
	 * Entry of the TouchPad MAX key (found by reflection): the same shot-power prompt, in battle.
	 */
	public static void open() {
		if (BattleCanvas.instance != null && MainCanvas.ui == BattleCanvas.instance) {
			new ShowPowerMenuAction().run();
		}
	}

	@Override
	public final void run() {
		// The label is filled with the current shot power, so the prompt opens at that value.
		MainCanvas.currentScreen.addChoice("L\u1ef1c b\u1eafn", new SetPrimaryValueAction(),
				new CloseDialogAction2(), 1);
		MainCanvas.currentScreen.label.setText(String.valueOf(BattleUnit.shotPower));
		MainCanvas.currentDialog = MainCanvas.currentScreen;
	}
}

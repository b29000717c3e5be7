package unnamed;

final class SetModeAction4 implements Action {
	private BuildSlotMenuAction owner;

	private final int mode;

	SetModeAction4(BuildSlotMenuAction owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public final void run() {
		// Each instance carries a fixed page, selected before the buttons are rebuilt.
		this.owner.source.selectedIndex = this.mode;
		this.owner.source.rebuildButtons();
	}
}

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
		// Each instance carries a fixed mode, stored before applyMode runs.
		this.owner.source.selectedMode = this.mode;
		this.owner.source.applyMode();
	}
}

package unnamed;

final class RefreshAction8 implements Action {
	private MenuBuilderAction target;

	RefreshAction8(MenuBuilderAction action) {
		this.target = action;
	}

	@Override
	public final void run() {
		// Refreshes the screen of the menu action given at construction.
		this.target.screen.refresh();
	}
}

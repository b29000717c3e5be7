package unnamed;

final class RefreshAction8 implements Action {
	private MenuBuilderAction target;

	RefreshAction8(MenuBuilderAction action) {
		this.target = action;
	}

	@Override
	public final void run() {
		// Shows the detail of the item selected on the menu action's equipment screen.
		this.target.screen.showDetail();
	}
}

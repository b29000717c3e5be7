/*
 * Action that reports an analytics event with the id of the level selected on its owner's screen.
 */
package unnamed;

final class UseItemAction implements Action {
	private LevelSelectAction owner;

	UseItemAction(LevelSelectAction owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Analytics.getInstance().report((byte)1, (byte)0, owner.screen.selectedLevel().id);
	}
}

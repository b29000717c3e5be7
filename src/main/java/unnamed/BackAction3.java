/*
 * Returns from a level-select screen when it is locked, to its parent or else the list screen;
 * otherwise it calls sendBack(-2).
 */
package unnamed;

final class BackAction3 implements Action {
	private LevelSelectScreen owner;

	BackAction3(LevelSelectScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.locked) {
			if (this.owner.parentScreen != null)
				this.owner.parentScreen.show();
			else
				ListScreen.instance.show();
		} else
			 Analytics.getInstance().sendBack((byte) -2); 
	}
}

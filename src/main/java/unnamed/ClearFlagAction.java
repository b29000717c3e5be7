/*
 * When run, clears the wheel screen's pending-reward flag.
 */
package unnamed;

final class ClearFlagAction implements Action {

	ClearFlagAction(WheelScreen target) {
		this.target = target;
	}

	@Override
	public final void run() {
		target.rewardPending = false;
	}

	private WheelScreen target;

}

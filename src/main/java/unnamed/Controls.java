package unnamed;

import selnoVo.MainCanvas;

/**
 * Input state of the unit whose turn it is. In touch mode the angle is set by pointing, so the
 * up and down keys leave it alone (BattleUnit.handleInput). A held walk is dropped when a step
 * is taken, when a charge starts and when a shot is fired.
 */
public final class Controls {

	public static boolean touchMode;

	public static boolean leftHeld;

	public static boolean rightHeld;

	private Controls() {
	}

	/**
	 * Fire is being held: the unit stops walking while it charges.
	 */
	public static void startCharge() {
		leftHeld = false;
		rightHeld = false;
	}

	/**
	 * After a shot the fire key must be pressed again before a new charge can start.
	 */
	public static void reset() {
		leftHeld = false;
		rightHeld = false;
		MainCanvas.keysHeld[5] = false;
	}
}

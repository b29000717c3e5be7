/*
 * Stores the round count, updates the item-list status with the label, and then sends the mode
 * change to Analytics with an empty label.
 */
package unnamed;

final class SetModeAction3 implements Action {

	SetModeAction3(byte round, byte status, String label) {
		this.round = round;
		this.status = status;
		this.label = label;
	}

	@Override
	public final void run() {
		Images.roundCount = round;
		ItemListScreen3.setStatus(status, label);
		Analytics.getInstance().changeMode(round, status, "");

	}

	private final byte round, status;
	private final String label;

}

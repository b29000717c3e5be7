package unnamed;

/**
 * The shot of each gun, that is each unit type below 11.
 */
public final class Weapons {

	// Guns 0 to 8 follow the order of ItemSet.itemImages (bullet kinds 0, 1, 2, 9, 10, 11, 19, 21
	// and 17). Gun 9 fires the missile that turns at the top of its climb (kind 37, preview mode
	// 9) and gun 10 the ray (kind 49), which has no preview.
	private static final byte[] BULLETS = new byte[]{0, 1, 2, 9, 10, 11, 19, 21, 17, 37, 49};

	private Weapons() {
	}

	public static byte bulletFor(int unitType) {
		if (unitType < 0 || unitType >= BULLETS.length) {
			return 0;
		}
		return BULLETS[unitType];
	}

	/**
	 * Kinds 17 (gun 8, splits in three) and 19 (gun 6, drops an egg) act a second time at the
	 * step set by the second power, so their charge has two stages.
	 */
	public static boolean isTwoStage(int bulletType) {
		return bulletType == 17 || bulletType == 19;
	}
}

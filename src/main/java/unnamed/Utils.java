/*
 * Static helpers: single-record RMS persistence, integer trigonometry from lookup tables built in
 * the static initializer, time and number formatting, rectangle tests, random numbers and clipped
 * region drawing. Each RMS store holds its value in record id 1. The trig functions work in whole
 * degrees with fixed-point results.
 */
package unnamed;

import army2.port.Res;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class Utils {
	
	// <RMS>
	public static int readRecordFirstByte(String storeName) {
		byte[] data = Utils.readRecord(storeName);
		if (data == null)
			return -1;

		// The byte is sign-extended, so a stored value above 127 comes back negative.
		return data[0];
	}

	public static String readRecordString(String storeName) {
		byte[] data = Utils.readRecord(storeName);
		if (data == null)
			return "";

		// Uses the platform default encoding, the same one getBytes uses in saveRecordString.
		return new String(data);
	}

	public static final void saveRecord(byte[] data, String storeName) {
		try {
			// The store is created if missing. An empty store gets its first record added, and any
			// other store has record 1 overwritten. Null data only creates the store, and every
			// exception is ignored.
			RecordStore record = RecordStore.openRecordStore(storeName, true);
			if (data != null) {
				if (record.getNumRecords() == 0)
					record.addRecord(data, 0, data.length);
				else
					record.setRecord(1, data, 0, data.length);
			}
			record.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static void saveRecordByte(String storeName, int data) {
		Utils.saveRecord(new byte[] { (byte) data }, storeName);
	}

	public static void saveRecordString(String storeName, String data) {
		Utils.saveRecord(data.getBytes(), storeName);
	}

	public static final byte[] readRecord(String storeName) {
		RecordStore record = null;
		try {
			// Opens without creating, so a missing store throws and the method returns null, as it
			// does for any other failure.
			record = RecordStore.openRecordStore(storeName, false);
			byte[] data = record.getRecord(1);
			record.closeRecordStore();
			return data;
		} catch (Exception e) {
			e.toString();
			// Closes the store if it was opened before the failure.
			if (record != null)
				try {
					record.closeRecordStore();
				} catch (Exception ex) {
				}
			return null;
		}
	}

	public static void clearRecordStores() {
		try {
			// Deletes every listed store; a store that fails to delete is skipped and the rest are
			// still tried.
			String[] stores = RecordStore.listRecordStores();
			if (stores != null)
				for (int i = 0; i < stores.length; i++)
					try {
						RecordStore.deleteRecordStore(stores[i]);
					} catch (Exception e) {
					}
		} catch (Exception e) {
		}
	}

	// </RMS>
	
	
	/**
	 * One step of a scroll easing toward target: a quarter of the gap, or the whole gap once its
	 * quarter is 0. From 0 to 100 the steps are 25, 18, 14 and so on; a gap of 3 closes at once.
	 */
	public static int easeStep(int current, int target) {
		int step = target - current >> 2;
		return step != 0 ? step : target - current;
	}

	public static Cursor stepOscillator(Cursor cursor, int maxRange) {
		// The offset moves by step each call. It turns back up when it passes -maxRange and back
		// down when it passes 5: with maxRange 3, starting at 0 going up, it swings between -4 and
		// 6.
		cursor.offset = cursor.offset + cursor.step;
		if ((cursor.step == -1) && (Math.abs(cursor.offset) > maxRange))
			cursor.step = (-cursor.step);
		if ((cursor.step == 1) && (cursor.offset > 5))
			cursor.step = (-cursor.step);
		return cursor;
	}

	public static final int normalizeAngle(int a) {
		// Only one correction is made either way, so inputs from -360 to 719 end in 0..359: 400
		// gives 40 and -30 gives 330.
		if (a >= 360)
			a -= 360;
		return a < 0 ? a += 360 : a;
	}

	

	public static int randomRange(int a, int b) { // - Random Number
		// Returns a up to but excluding b; Random.nextInt(int) throws when b is not greater than
		// a.
		return a + Utils.random.nextInt(b - a);
	}


	public static final int readShort(int offset, byte[] data) {
		// Reads an unsigned big-endian 16-bit value: bytes 0x01 and 0x02 give 258.
		return ((data[offset] & 255) << 8)
				| (data[offset + 1] & 255);
	}
	
	public static int randomBelow(int i) {
		// The remainder takes the sign of nextInt(), so results run from -(i-1) to i-1.
		return Utils.random.nextInt() % i;
	}

	public static InputStream openResource(String id) {
		// The Class object is looked up once and kept in loadedClass for later calls.
		Class cls = Utils.loadedClass == null ? (Utils.loadedClass = Utils.classForName("unnamed.Utils")) : Utils.loadedClass;
		return Res.stream(cls, id);
	}

	private static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public static int cos(int angle) { // - Cos in Table
		angle = normalizeAngle(angle);
		int result;
		// Quadrant folding: cos(120) is -cosTable[60], and angles from 270 up read
		// cosTable[360-angle], whose index runs 1..90.
		if (angle >= 0 && angle < 90)
			result = cosTable[angle];
		else if (angle >= 90 && angle < 180)
			result = -cosTable[180 - angle];
		else
			if (angle >= 180 && angle < 270)
				result = -cosTable[angle - 180];
			else
				result = cosTable[360 - angle];
		return result;
	}

	public static int sin(int angle) { // - Sin in table
		int result;
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < 90)
			result = sinTable[angle];
		else if (angle >= 90 && angle < 180)
			result = sinTable[180 - angle];
		else if (angle >= 180 && angle < 270)
			result = -sinTable[angle - 180];
		else 
			result = -sinTable[360 - angle];
		return result;
	}

	public static int sqrt(int n) {
		if (n <= 0) return 0;
		if (n == 1) return 1;
		// Newton iteration that stops once two estimates differ by at most 1: for 100 it goes 50,
		// 26, 14, 10, 10.
		int x0 = (n + 1) / 2;
		do {
			int x1 = x0 / 2 + n / (x0 << 1);
			if (Math.abs(x0 - x1) <= 1)
				return x1;
			x0 = x1;
		} while (true);
	}

	public static String formatTime(int seconds) {
		int days = seconds / 86400;
		int rest = seconds % 86400;
		int hours = rest / 3600;
		rest = rest % 3600;
		int minutes = rest / 60;
		rest = rest % 60;
		if (rest < 0)
			rest = 0;
		if (minutes < 0)
			minutes = 0;
		if (hours < 0)
			hours = 0;
		// Time is shown as days with "n" and then zero-padded hours, minutes and seconds: 90061
		// gives "1n 01:01:01".
		return new StringBuffer().append(days).append("n ").append(hours >= 10 ? "" : "0").append(hours).append(":").append(minutes >= 10 ? "" : "0").append(minutes).append(":").append(rest < 10 ? "0" : "").append(rest).toString();
	}

	// - Separa le migliaia con il punto
	public static String formatGrouped(long value) {
		// The group count is an upper bound, and the loop ends early at the last group: 1234567
		// builds ".567", then ".234567", then "1.234.567".
		long groups = value / 1000L + 1L;
		String result = "";
		for (int i = 0; i < groups; i++) {
			if (value < 1000L) {
				result = new StringBuffer().append(value).append(result).toString();
				break;
			}
			long part = value % 1000L;
			StringBuffer group;
			if (part == 0L)
				group = new StringBuffer(".000");
			else
				group = new StringBuffer(part < 10L ? ".00" : part < 100L ? ".0" : ".").append(part);
			result = group.append(result).toString();
			value /= 1000L;
		}
		return result;
	}

	public static boolean hasFlagBits(int attributes) {
		// True when any of the top 8 bits are set; a negative value always counts.
		return (attributes >> 24) != 0;
	}

	public static boolean inRect(int x, int y, int rx, int ry, int rw, int rh) {
		// Half-open: a point on the right or bottom edge is outside.
		return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
	}

	public static boolean rectsOverlap(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
		// Edges are inclusive, so rectangles that only touch count as overlapping: (0,0,10,10) and
		// (10,0,5,5) overlap.
		return x + w >= x2 && x <= x2 + w2 && y + h >= y2 && y <= y2 + h2;
	}

	// - Disegna una regione limitandola ai bordi dell'immagine
	public static void drawClipped(Graphics g, Image image, int srcX, int srcY, int width, int height,
			int transform, int x, int y, int anchor) {
		// Shrinks the region to the image bounds: with an image 100 wide, srcX 90 and width 20
		// become width 10. A start at or past the edge keeps width 1.
		if (srcX + width > image.getWidth()) {
			int rest = image.getWidth() - srcX;
			width = rest <= 0 ? 1 : rest;
		}
		if (srcY + height > image.getHeight()) {
			int rest = image.getHeight() - srcY;
			height = rest <= 0 ? 1 : rest;
		}
		g.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
	}

	private static int[] tanTable;
	private static short[] cosTable;
	private static short[] sinTable;
	private static Class loadedClass;
    private static Random random;
	static {
		random = new Random();
		// Fixed-point sine for 0..90 degrees, rising to 1024 at index 90.
		sinTable = new short[] { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178,
		                         195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384,
		                         400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573,
		                         587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737,
		                         749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868,
		                         878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962,
		                         968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011,
		                         1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };
		cosTable = new short[91];
		tanTable = new int[91];
		for (int i = 0; i <= 90; i++) {
			// Cosine reuses sine read backwards. Tangent is sine scaled by 1024 over cosine, so
			// index 45 gives 1024, and index 90, where the cosine is 0, gets Integer.MAX_VALUE.
			cosTable[i] = sinTable[90 - i];
			if (cosTable[i] == 0)
				tanTable[i] = Integer.MAX_VALUE;
			else
				tanTable[i] = (sinTable[i] << 10) / cosTable[i];
		}
	}

	public static final int atan2(int y, int x) {
		if (y == 0) {
			// Angles are measured from the +y axis toward +x, so along the x axis a positive x
			// gives 90 and zero or negative x gives 270.
			if (x <= 0)
				return 270;
			else
				return 90;
		} else {
			// Takes the first table angle whose tangent reaches |x/y|: x=10, y=10 gives ratio 1024
			// and angle 45, since index 44 holds 987.
			int ratio = Math.abs((x << 10) / y);
			int angle = 0;
			for (int i = 0; i <= 90; i++)
				if (tanTable[i] >= ratio) {
					angle = i;
					break;
				}
			// Folds the first-quadrant angle into the right quadrant: x=10, y=-10 gives 135, and
			// both negative give 225.
			if ((x >= 0) && (y < 0))
				angle = 180 - angle;
			if ((x < 0) && (y < 0))
				angle += 180;
			if ((x < 0) && (y >= 0))
				angle = 360 - angle;
			return angle;
		}
	}

}

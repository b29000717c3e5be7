/*
 * Static store of effect image and data pairs, keyed by the decimal string of the effect id; put
 * replaces any entry for the same id. EffectPlayer checks contains, and until the effect arrives
 * it polls on each frame.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class EffectCache {
	private static Hashtable cache; // - Effetti indicizzati per id

	public static Image getImage(short id) {
		EffectEntry entry = findEntry(id);
		// Both getters return null for an id that was never put.
		if (entry != null)
			return entry.image;
		return null;
	}

	private static EffectEntry findEntry(short id) {
		return (EffectEntry) EffectCache.cache.get(String.valueOf(id));
	}

	public static EffectData getData(short id) {
		EffectEntry entry = findEntry(id);
		if (entry != null)
			return entry.data;
		return null;
	}

	public static void put(short id, Image i, EffectData d) {
		EffectEntry entry = new EffectEntry(id, d, i);
		EffectCache.cache.put(String.valueOf(id), entry);
		System.out.println(new StringBuffer()
		.append("[EffectCache] Added effect ").append(id).toString());
	}

	public static boolean contains(short id) {
		return EffectCache.cache.containsKey(String.valueOf(id));
	}

	static {
		// The table is built in the static initializer, so every method works before the first
		// put.
		EffectCache.cache = new Hashtable();
	}
}

/*
 * Holds a kind byte and a vector of entries, which is set separately.
 */
package unnamed;

import java.util.Vector;

public final class ItemGroup {
    public byte kind;
    public Vector entries;

    public ItemGroup(byte k) {
        kind = k;
    }
}

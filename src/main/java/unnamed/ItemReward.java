/*
 * Plain reward record; the count constructor sets kind -1 and level 0.
 */
package unnamed;

public final class ItemReward {
    public byte kind;
    public byte level;
    public byte count;
    public String label = "";

    public ItemReward() {
    }

    public ItemReward(byte count) {
        kind = -1;
        level = 0;
        this.count = count;
    }
}

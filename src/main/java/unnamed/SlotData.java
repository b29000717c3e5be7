package unnamed;

/**
 * Plain data holder; label starts null, unlike ItemReward's empty default.
 */
public final class SlotData {
    public byte kind;
    public int id;
    public String label;
    public byte level;
    public int count;
    public byte flags;
    /**
     * Record values in the two units; -1 means the entry has none in that unit.
     */
    public int valueA;
    public int valueB;
}

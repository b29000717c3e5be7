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
}

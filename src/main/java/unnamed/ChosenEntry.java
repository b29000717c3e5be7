package unnamed;

/**
 * One material picked in ItemPickerScreen: the chest item and how many of it are put in.
 */
public final class ChosenEntry {
    public Gear item;
    public int count;

    public ChosenEntry(Gear item, int count) {
        this.item = item;
        this.count = count;
    }
}

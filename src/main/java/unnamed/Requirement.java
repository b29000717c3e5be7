package unnamed;

/**
 * One material that a socket punch (HoleScreen.setup) or a card-set upgrade (UpgradeScreen.setCost)
 * needs, as the server sends it: the item id (the durability of the iconMode item in the chest),
 * its name and the count needed.
 */
public final class Requirement {
    private final int itemId;
    private final String name;
    private final int count;

    public Requirement(int itemId, String name, int count) {
        this.itemId = itemId;
        this.name = name;
        this.count = count;
    }

    public final int getItemId() {
        return this.itemId;
    }

    /** Same as getItemId; the card-upgrade screen calls it by this name. */
    public final int getId() {
        return this.itemId;
    }

    public final String getName() {
        return this.name;
    }

    public final int getCount() {
        return this.count;
    }
}

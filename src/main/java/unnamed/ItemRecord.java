/*
 * Plain mutable data holder; callers read and write its public fields directly.
 */
package unnamed;

public final class ItemRecord {
    public int count;
    public boolean flagged;
    public int   id;
    public int   level;
    public int price;
    public String ownerId;
    public String title;
}

package unnamed;

/**
 * One row of the top-up list (ItemListPanel). url says what choosing it does: an http:// link,
 * a "napthe:" scratch-card entry, or anything else, which is sent to the server by id.
 */
public final class ListEntry {
    public String id;
    public String url;
    public String text;
}

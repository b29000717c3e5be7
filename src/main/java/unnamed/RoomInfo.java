package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A clan as the clan list (ItemListScreen mode 0) and the clan detail (mode 1) show it. The
 * server fills every field; image is the clan icon, requested with track(analyticsKey) and kept
 * in MainCanvas.recentItems.
 */
public final class RoomInfo {
    public int id;
    public String name;
    public String owner;
    public long analyticsKey;
    public Image image;
    /**
     * Clan level and the percent toward the next one.
     */
    public int levelNumber;
    public int levelPercent;
    public int price;
    /**
     * Detail only: a second line shown in brackets under the name.
     */
    public String subtitle;
    /**
     * Detail only: shown as level/maxValue after the level label.
     */
    public int level;
    public int maxValue;
    /**
     * Detail only: the two amounts of the price line, in the gold and the cash unit.
     */
    public long totalCost;
    public long cost;
    public int progressValue;
    public int progressMax;
    public String bonus;
    /**
     * Detail only: the clan's running items and the seconds each has left.
     */
    public String[] subItemNames = new String[0];
    public int[] durations = new int[0];
}

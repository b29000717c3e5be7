package unnamed;

/**
 * One map of the values record (MainCanvas.loadData type 0), kept in MapManager.pending: the
 * terrain data that MapManager.loadLevelData reads, and the five settings of the record's info
 * array in this order: background type, offsetX, offsetY, hudShift and splashType. A value of -1
 * keeps the default (MapManager.prepareLevel).
 */
public final class MapEntry {
    public int id;
    public byte[] data;
    public int type;
    public int offsetX;
    public int offsetY;
    public int hudShift;
    public int splashType;

    public MapEntry(byte[] data, int id, short[] info) {
        this.data = data;
        this.id = id;
        this.type = info[0];
        this.offsetX = info[1];
        this.offsetY = info[2];
        this.hudShift = info[3];
        this.splashType = info[4];
    }
}

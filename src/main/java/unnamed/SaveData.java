/*
 * Plain holder grouping four arrays and one LevelInfo in public fields, with no logic.
 */
package unnamed;

public final class SaveData {
    public short[] values;
    public String[] names;
    public short[] limits;
    public String[] labels;
    public LevelInfo level;
}

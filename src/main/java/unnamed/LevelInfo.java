/*
 * Plain holder for one level's data in public mutable fields; it has no logic, and each field
 * starts at its Java default.
 */
package unnamed;

public final class LevelInfo {
    public short[] xPositions;
    public byte[]  tiles;
    public boolean[] flags;
    public String  title;
    public int     score;
    public byte    stars;
    public byte    difficulty;
    public boolean completed;
    public byte    levelType;
    public int     height;
}

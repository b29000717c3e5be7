/*
 * Plain mutable holder for a name, a text, an enabled flag and an integer id.
 */
package unnamed;

public final class DataRecord {

    public DataRecord() {
    }

    public String name;
    public String text;
    public boolean enabled;
    public int id;
}

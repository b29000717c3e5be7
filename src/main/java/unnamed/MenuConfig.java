/*
 * Plain data holder with no behaviour: level, count and kind, string and value arrays, images, two
 * Gear commands and two flags.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuConfig
{
    public int level;
    public int count;
    public int kind;
    public String[] names;
    public String[] labels;
    public String[] hints;
    public int[] values;
    public Gear primaryCommand;
    public Gear secondaryCommand;
    public boolean enabled;
    public boolean selected;
    public Image[] images;
}

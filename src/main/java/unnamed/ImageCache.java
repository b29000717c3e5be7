/*
 * Keeps ImageEntry records in one static Vector and finds them by a linear scan on id. addImage
 * appends without checking for an existing id, so getImage returns the earliest entry with that
 * id. When nothing matches, getImage returns null and hasImage false.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache
{
    private static Vector images;
    
    static {
        ImageCache.images = new Vector<>();
    }
    
    public static Image getImage(final int id) {
        for (int i = 0; i < ImageCache.images.size(); ++i) {
            if (((ImageEntry)ImageCache.images.elementAt(i)).id == id) {
                return ((ImageEntry)ImageCache.images.elementAt(i)).image;
            }
        }
        return null;
    }
    
    public static void addImage(final ImageEntry imageEntry) {
        ImageCache.images.addElement(imageEntry);
    }
    
    public static boolean hasImage(final int id) {
        for (int i = 0; i < ImageCache.images.size(); ++i) {
            if (((ImageEntry)ImageCache.images.elementAt(i)).id == id) {
                return true;
            }
        }
        return false;
    }
}

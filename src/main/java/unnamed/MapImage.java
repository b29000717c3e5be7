package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One picture of MapManager's map image cache, by map sprite id. A null image only marks an id
 * that has been asked for.
 */
public final class MapImage {
    public int id;
    public Image image;

    public MapImage(Image image, int id) {
        this.image = image;
        this.id = id;
    }
}

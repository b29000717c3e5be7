package unnamed;

import javax.microedition.lcdui.Image;

/** An icon that the server sent, kept in ImageCache under its id. */
public final class ImageEntry {
    public int id;
    public Image image;
}

package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** Images of the small map decorations that battle units draw. */
public final class Decorations {
    /** The floating marker of unit type 17, drawn bobbing by a pixel. */
    public static Image floatImage;

    static {
        try {
            floatImage = Image.createImage("/item/float.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

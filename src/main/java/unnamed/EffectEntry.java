package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One effect held by EffectCache: its sprite sheet and the data that cuts and composes it.
 */
public final class EffectEntry {
    public int id;
    public EffectData data;
    public Image image;

    public EffectEntry(int id, EffectData data, Image image) {
        this.id = id;
        this.data = data;
        this.image = image;
    }
}

package javax.microedition.lcdui.game;

/** Chỉ các hằng biến đổi ảnh mà game dùng. */
public class Sprite {
    public static final int TRANS_NONE = 0;
}

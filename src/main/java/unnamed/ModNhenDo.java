/*
 * Chooses the image for drawing a battle unit. Type 22 units named Nhện độc đỏ, or starting with
 * that name and a colon, get a red-tinted copy of the shared spider image, and all others get the
 * spider image itself. chon stores the choice in anhDangVe, so it must run before anh. The tinted
 * copy is cached with its source and rebuilt only when BattleUnit.spiderImage refers to a
 * different object.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ModNhenDo {
    private static final String TEN_DO = "Nhện độc đỏ";
    private static final String TIEN_TO_DO = "Nhện độc đỏ: ";

    private static Image doDaTao;
    private static Image xanhDaDoc;
    private static Image anhDangVe;

    private ModNhenDo() {
    }

    public static boolean laTenDo(String name) {
        // A null name gives false, because equals on null is false and the prefix test checks for
        // null.
        return TEN_DO.equals(name) || name != null && name.startsWith(TIEN_TO_DO);
    }

    public static String ten(BattleUnit monster) {
        return monster.displayName;
    }

    public static int id(BattleUnit monster) {
        return monster.unitType;
    }

    public static byte chon(BattleUnit monster) {
        Image spider = BattleUnit.spiderImage;
        anhDangVe = spider;
        int type = id(monster);
        if (type == 22 && laTenDo(ten(monster)) && spider != null) {
            // The images are compared by reference, so a new image object forces a rebuild even if
            // its pixels are identical.
            if (xanhDaDoc != spider || doDaTao == null) {
                xanhDaDoc = spider;
                doDaTao = taoAnhDo(spider);
            }
            anhDangVe = doDaTao;
        }
        // Narrowed to a byte, so types above 127 wrap; for example, 200 becomes -56.
        return (byte) type;
    }

    public static Image anh() {
        return anhDangVe;
    }

    public static Image taoAnhDo(Image source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] rgb = new int[width * height];
        source.getRGB(rgb, 0, width, 0, 0, width, height);
        for (int i = 0; i < rgb.length; i++) {
            int original = rgb[i];
            int red = original >> 16 & 0xFF;
            int green = original >> 8 & 0xFF;
            int blue = original & 0xFF;
            // Only pixels whose green is the largest channel and above 35 change; all others keep
            // their value.
            if (green > red && green > blue && green > 35) {
                int redBoost = green + (green >> 2);
                if (redBoost > 255) {
                    redBoost = 255;
                }
                // Alpha is kept. Red becomes green plus a quarter, capped at 255, while green and
                // blue take half the old red and blue, so 0xFF208040 becomes 0xFFA01020.
                rgb[i] = original & 0xFF000000
                        | redBoost << 16
                        | (red >> 1) << 8
                        | blue >> 1;
            }
        }
        // Passing true keeps each pixel's alpha in the new image.
        return Image.createRGBImage(rgb, width, height, true);
    }
}

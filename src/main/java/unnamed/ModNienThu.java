/*
 * Recolors the sprites of one named boss unit and, once its health drops to a third or less, draws
 * a pulsing two-tone yellow outline behind it. chon must run before each unit's parts are drawn,
 * because it sets the shared static flags and resets the step counter. veChan, veThan and tay then
 * work as a small state machine: they hold back the leg, the back arm and the body, and on the
 * next arm call they draw every outline, then the held parts, then the front arm. Any other
 * veChan, veXac, veThan or tay call flushes whatever was held, so a broken sequence still paints
 * every part. Recolored images and outlines are cached in static arrays, keyed by the identity of
 * the source image, while the sanh methods recolor any part whenever map index 45 is shown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Đổi màu và vẽ viền sáng cho TRex chúa.
 *
 * <p>Các bộ phận được vẽ theo thứ tự chân, thân, tay. Khi TRex chúa vào giai đoạn ba, chân, tay sau
 * và thân được giữ lại để vẽ viền vàng cho cả con trước, rồi mới vẽ các bộ phận lên trên.
 */
public final class ModNienThu {
    private static final String TEN = "TRex chúa";
    private static final String TIEN_TO = "TRex chúa: ";
    /**
     * Used both as the unit type that chon matches and as the index of the arm sheet in the shared
     * sprite table.
     */
    private static final int ID_TREX = 15;
    private static final int MAP_TREX_CHUA = 45;
    /**
     * Arm frames are stacked vertically in one sheet, each 40 pixels tall, so frame n starts at y
     * = n * 40 and is clipped to at most 35 pixels wide.
     */
    private static final int TAY_RONG = 35;
    private static final int TAY_CAO = 40;
    /**
     * Part kinds CHAN to TAY index the GOC and DA_TO caches, so each kind keeps its own recolored
     * image.
     */
    private static final int CHAN = 0;
    private static final int THAN = 1;
    private static final int XAC = 2;
    private static final int TAY = 3;
    private static Image[] bangAnhGoc;
    /**
     * Leg draw call that veChan holds back during the glow sequence; veHoan replays it.
     */
    private static Image chanAnh;
    private static int chanX;
    private static int chanY;
    private static int chanNeo;
    private static Image thanAnh;
    private static int thanX;
    private static int thanY;
    private static int thanNeo;
    /**
     * Back-arm draw call that tay holds back at step 1.
     */
    private static FrameAnimation taySau;
    private static int sauKhung;
    private static int sauX;
    private static int sauY;
    private static int sauBienDoi;
    private static int sauNeo;
    /**
     * Glow sequence step: 0 idle, 1 leg held, 2 back arm held, 3 body held; the next arm call
     * draws the glow and returns the step to 0.
     */
    private static int buoc;
    // Bộ đệm ảnh đã đổi màu, mỗi ô cho một loại bộ phận.
    private static final Image[] GOC = new Image[4];
    /**
     * Recolored result for the source image stored at the same index in GOC.
     */
    private static final Image[] DA_TO = new Image[4];
    // Các bán kính viền ngoài, tính bằng điểm ảnh.
    static final int[] BAN_KINH = {4, 5, 6};
    // 0-1-2-1 làm viền thở nhịp nhàng.
    private static final int[] NHIP_MUC = {0, 1, 2, 1};
    // Số khung tay tối đa được lưu viền.
    private static final int SO_KHUNG_TAY = 8;
    /**
     * Colour stops for low-saturation pixels, paired one to one with the brightness stops in
     * RAMP_T.
     */
    private static final int[] RAMP_MAU = {0x220608, 0x8C1216, 0xD63424, 0xFFD65C};
    /**
     * Set by chon when the current unit is the named boss, so its parts are recolored.
     */
    private static boolean dangVe;
    /**
     * Set once an outline build fails and never cleared here, which keeps vangSang off for every
     * later unit.
     */
    private static boolean vienHong;
    private static boolean vangSang;
    /**
     * A value of zero or more drives the pulse as nhip >> 1; the default -1 falls back to the
     * clock.
     */
    static int nhip = -1;
    // Bộ đệm viền: ô 0 là chân, ô 1 là thân, từ ô 2 trở đi là các khung tay.
    private static final Image[] VIEN_NGUON = new Image[10];
    /**
     * Each slot holds the outer and inner outline for every radius and is rebuilt when its source
     * image in VIEN_NGUON changes.
     */
    private static final Image[][] VIEN = new Image[10][];
    // Các mốc độ sáng ứng với từng màu của RAMP_MAU.
    private static final double[] RAMP_T = {0.00, 0.35, 0.65, 1.00};
    static final int VIEN_DAY = 2;

    private ModNienThu() {
    }

    /**
     * Null-safe: TEN.equals(null) is false, and the prefix test checks for null first.
     */
    public static boolean laTen(String ten) {
        return TEN.equals(ten) || ten != null && ten.startsWith(TIEN_TO);
    }

    public static String ten(BattleUnit unit) {
        return unit.displayName;
    }

    public static int id(BattleUnit unit) {
        return unit.unitType;
    }

    public static Image[] bangAnh() {
        return BattleUnit.sprites;
    }

    public static int mapPhong() {
        return Images.mapIndex;
    }

    public static int mau(BattleUnit unit) {
        return unit.hp;
    }

    public static int mauToiDa(BattleUnit unit) {
        return unit.maxHp;
    }

    /**
     * Requires health above zero and at most a third of the maximum; the multiply is done in long
     * so large values cannot overflow. With maxHp 300, hp 100 qualifies and hp 101 does not.
     */
    static boolean laGiaiDoan3(int mauHienTai, int mauToiDa) {
        return mauHienTai > 0 && mauToiDa > 0 && mauHienTai * 3L <= mauToiDa;
    }

    /**
     * Resets the step counter and drops any held parts, then arms the glow only for the named boss
     * in phase three, and only while no outline build has failed.
     */
    public static byte chon(BattleUnit unit) {
        int loai = id(unit);
        dangVe = loai == ID_TREX && laTen(ten(unit));
        vangSang = dangVe && !vienHong && laGiaiDoan3(mau(unit), mauToiDa(unit));
        buoc = 0;
        chanAnh = null;
        thanAnh = null;
        taySau = null;
        return (byte) loai;
    }

    /**
     * The sanh methods recolor any part whenever this map is shown, independent of chon and
     * dangVe.
     */
    static boolean laSanhTrexChua() {
        return mapPhong() == MAP_TREX_CHUA;
    }

    public static void sanhChan(Graphics g, Image anh, int x, int y, int neo) {
        g.drawImage(laSanhTrexChua() ? toMau(anh, CHAN) : anh, x, y, neo);
    }

    public static void sanhThan(Graphics g, Image anh, int x, int y, int neo) {
        g.drawImage(laSanhTrexChua() ? toMau(anh, THAN) : anh, x, y, neo);
    }

    /**
     * Recolors the whole source sheet, then leaves the frame clipping to Utils.drawClipped.
     */
    public static void sanhTay(Graphics g, Image anh, int x, int y, int toa0X, int toa0Y, int rong,
            int cao, int dx, int dy) {
        Utils.drawClipped(g, laSanhTrexChua() ? toMau(anh, TAY) : anh,
                x, y, toa0X, toa0Y, rong, cao, dx, dy);
    }

    /**
     * In glow mode the first leg of a sequence is stored instead of drawn; otherwise any pending
     * parts are flushed first, so they appear beneath this leg.
     */
    public static void veChan(Graphics g, Image anh, int x, int y, int neo) {
        if (vangSang && buoc == 0) {
            chanAnh = anh;
            chanX = x;
            chanY = y;
            chanNeo = neo;
            buoc = 1;
            return;
        }
        xaHang(g);
        g.drawImage(dangVe ? toMau(anh, CHAN) : anh, x, y, neo);
    }

    /**
     * Flushes held parts before drawing, then recolors through its own XAC cache slot.
     */
    public static void veXac(Graphics g, Image anh, int x, int y, int neo) {
        xaHang(g);
        g.drawImage(dangVe ? toMau(anh, XAC) : anh, x, y, neo);
    }

    /**
     * Captures the body only when the leg and back arm are already held; at any other step it
     * flushes and draws normally.
     */
    public static void veThan(Graphics g, Image anh, int x, int y, int neo) {
        if (buoc == 2) {
            thanAnh = anh;
            thanX = x;
            thanY = y;
            thanNeo = neo;
            buoc = 3;
            return;
        }
        xaHang(g);
        g.drawImage(dangVe ? toMau(anh, THAN) : anh, x, y, neo);
    }

    /**
     * The first arm call after a held leg is the back arm and is stored; the arm call after the
     * body is the front arm, which draws the glow, then the held parts, then itself on top.
     */
    public static void tay(FrameAnimation anim, int frame, int x, int y, int bienDoi,
            int neo, Graphics g) {
        if (buoc == 1) {
            taySau = anim;
            sauKhung = frame;
            sauX = x;
            sauY = y;
            sauBienDoi = bienDoi;
            sauNeo = neo;
            buoc = 2;
            return;
        }
        if (buoc == 3) {
            veVangSang(g, frame, x, y, bienDoi, neo);
            buoc = 0;
            veHoan(g);
        } else {
            xaHang(g);
        }
        veTay(anim, frame, x, y, bienDoi, neo, g);
    }

    /**
     * Ends an unfinished sequence by resetting the step and drawing whatever was held, so no part
     * is lost.
     */
    private static void xaHang(Graphics g) {
        if (buoc == 0) {
            return;
        }
        buoc = 0;
        veHoan(g);
    }

    // Vẽ nốt các bộ phận đã giữ lại rồi xóa chúng.
    private static void veHoan(Graphics g) {
        // Replays in the captured order: leg, back arm, body.
        if (chanAnh != null) {
            g.drawImage(toMau(chanAnh, CHAN), chanX, chanY, chanNeo);
        }
        if (taySau != null) {
            veTay(taySau, sauKhung, sauX, sauY, sauBienDoi, sauNeo, g);
        }
        if (thanAnh != null) {
            g.drawImage(toMau(thanAnh, THAN), thanX, thanY, thanNeo);
        }
        chanAnh = null;
        taySau = null;
        thanAnh = null;
    }

    // Vẽ viền vàng ngoài và trong cho chân, tay sau, thân và tay trước theo nhịp hiện tại.
    private static void veVangSang(Graphics g, int frame, int x, int y, int bienDoi, int neo) {
        // Without all three held parts there is nothing to line the glow up with, so it is
        // skipped.
        if (chanAnh == null || taySau == null || thanAnh == null) {
            return;
        }
        Image anhTay = tayNguon();
        // With nhip = 5 the pulse index is 2 and muc = NHIP_MUC[2] = 2; with the clock the index
        // advances every 120 ms, giving outer radii 4, 5, 6, 5 in turn.
        int nhipTho = nhip >= 0 ? nhip >> 1 : (int) (System.currentTimeMillis() / 120L);
        int muc = NHIP_MUC[nhipTho & 3];
        Image[] vienChan = vien(0, chanAnh, 0);
        Image[] vienThan = vien(1, thanAnh, 0);
        // The back and front arm share one sheet but may show different frames, so each frame uses
        // its own slot.
        Image[] vienTayNen = anhTay == null ? null : vienTay(anhTay, sauKhung);
        Image[] vienTayDong = anhTay == null ? null : vienTay(anhTay, frame);
        if (vienChan != null && vienThan != null && vienTayNen != null
                && vienTayDong != null) {
            // Radii must match how taoVien built index muc*2 (outer) and muc*2+1 (inner), or
            // veVien would shift the images wrongly; at muc 2 they are 6 and 4.
            int[] banKinhXep = {
                BAN_KINH[muc],
                BAN_KINH[muc] - 2
            };
            // All outer layers are drawn before any inner layer, so the inner yellow sits on top
            // of the outer ring for every part.
            for (int o = 0; o < 2; o++) {
                int viTri = muc * 2 + o;
                int banKinh = banKinhXep[o];
                // Vẽ theo thứ tự chân, tay sau, thân, tay trước.
                veVien(g, vienChan[viTri], banKinh, chanX, chanY, 0, chanNeo);
                veVien(g, vienTayNen[viTri], banKinh, sauX, sauY, sauBienDoi, sauNeo);
                veVien(g, vienThan[viTri], banKinh, thanX, thanY, 0, thanNeo);
                veVien(g, vienTayDong[viTri], banKinh, x, y, bienDoi, neo);
            }
        }
    }

    /**
     * Returns the arm sheet, or null when the sprite table is missing or too short.
     */
    private static Image tayNguon() {
        Image[] bang = bangAnh();
        return bang != null && bang.length > ID_TREX ? bang[ID_TREX] : null;
    }

    /**
     * Frames beyond the sheet or beyond the eight cached slots get no outline; for example, a
     * sheet 200 pixels tall holds five frames.
     */
    private static Image[] vienTay(Image anhTay, int frame) {
        int soKhung = anhTay.getHeight() / TAY_CAO;
        return frame >= 0 && frame < SO_KHUNG_TAY && frame < soKhung
                ? vien(frame + 2, anhTay, frame)
                : null;
    }

    // Ảnh viền lớn hơn ảnh gốc nên điểm neo được dời ra ngoài theo bán kính.
    private static void veVien(Graphics g, Image vien, int banKinh, int x, int y, int bienDoi, int neo) {
        // The outline image is padded by banKinh on each side, so a left or top anchor moves back
        // by the radius and a right or bottom anchor moves forward. LEFT at x = 50 with radius 6
        // draws from 44, which lines padded column 6 up with the sprite's edge.
        if ((neo & Graphics.HCENTER) == 0) {
            x += (neo & Graphics.RIGHT) != 0 ? banKinh : -banKinh;
        }
        if ((neo & Graphics.VCENTER) == 0) {
            y += (neo & Graphics.BOTTOM) != 0 ? banKinh : -banKinh;
        }
        // Transformed parts draw the whole outline through drawRegion with the same transform, so
        // it mirrors with the sprite.
        if (bienDoi == Sprite.TRANS_NONE) {
            g.drawImage(vien, x, y, neo);
        } else {
            g.drawRegion(vien, 0, 0, vien.getWidth(), vien.getHeight(), bienDoi, x, y, neo);
        }
    }

    /**
     * Rebuilds only when the slot's source differs by identity; slots from 2 on cut out one arm
     * frame. The slot is cleared before the build, so a failure leaves null, which makes
     * veVangSang skip, and sets vienHong.
     */
    private static Image[] vien(int viTri, Image anh, int khung) {
        if (VIEN_NGUON[viTri] != anh || VIEN[viTri] == null) {
            VIEN_NGUON[viTri] = anh;
            VIEN[viTri] = null;
            try {
                VIEN[viTri] = viTri >= 2
                        ? taoVien(anh, 0, khung * TAY_CAO,
                                anh.getWidth() < TAY_RONG ? anh.getWidth() : TAY_RONG,
                                TAY_CAO)
                        : taoVien(anh, 0, 0, anh.getWidth(), anh.getHeight());
            } catch (Throwable ignored) {
                vienHong = true;
            }
        }
        return VIEN[viTri];
    }

    // Tính một lần khoảng cách bình phương tới điểm ảnh đặc gần nhất, rồi dựng viền cho mọi bán kính.
    static Image[] taoVien(Image anh, int toaDoX, int toaDoY, int rong, int cao) {
        // The distance grid is sized for the largest radius, 6, so each smaller outline is a
        // window into it.
        int banKinh = BAN_KINH[BAN_KINH.length - 1];
        int[] pixel = new int[rong * cao];
        anh.getRGB(pixel, 0, rong, toaDoX, toaDoY, rong, cao);
        int duongKinh = banKinh * 2;
        int bieu = rong + duongKinh;
        int[] canhGan = new int[bieu * (cao + duongKinh)];
        // Giá trị lớn hơn mọi ngưỡng bán kính.
        int xa = banKinh * banKinh + banKinh + 1;
        // With radius 6 this is 43, one above the largest threshold of 42.
        for (int i = 0; i < canhGan.length; i++) {
            canhGan[i] = xa;
        }
        for (int y = 0; y < cao; y++) {
            for (int x = 0; x < rong; x++) {
                // Only fully transparent pixels are skipped; any nonzero alpha counts as solid.
                if ((pixel[y * rong + x] >>> 24) == 0) {
                    continue;
                }
                // Stamps squared distances over a 13 by 13 square around each solid pixel and
                // keeps the minimum; the padding of banKinh keeps every index inside the grid.
                for (int dy = -banKinh; dy <= banKinh; dy++) {
                    int hang = (y + banKinh + dy) * bieu + x + banKinh;
                    for (int dx = -banKinh; dx <= banKinh; dx++) {
                        int khoang = dx * dx + dy * dy;
                        if (khoang < canhGan[hang + dx]) {
                            canhGan[hang + dx] = khoang;
                        }
                    }
                }
            }
        }
        // Index 2b holds the outer outline of radius BAN_KINH[b] and 2b+1 the inner one two pixels
        // smaller: radii 4 and 2, 5 and 3, 6 and 4.
        Image[] ketQua = new Image[BAN_KINH.length * 2];
        for (int b = 0; b < BAN_KINH.length; b++) {
            ketQua[b * 2] = anhVien(canhGan, bieu, banKinh, rong, cao, BAN_KINH[b],
                    VANG_NGOAI);
            ketQua[b * 2 + 1] = anhVien(canhGan, bieu, banKinh, rong, cao,
                    BAN_KINH[b] - 2, VANG_TRONG);
        }
        return ketQua;
    }

    static final int VANG_NGOAI = 0xF8B800;
    static final int VANG_TRONG = 0xF8E818;

    private static Image anhVien(
            int[] canhGan,
            int bieu,
            int banKinh,
            int rong,
            int cao,
            int xaLimit,
            int mau) {
        int duongKinh = xaLimit * 2;
        int rongVien = rong + duongKinh;
        int caoVien = cao + duongKinh;
        // For integer squares, a squared distance up to r*r + r means a distance below r + 0.5;
        // for r = 4 the limit is 20, so offset (4, 2) at 20 is inside and (4, 3) at 25 is not.
        int giHan = xaLimit * xaLimit + xaLimit;
        // Radius 4 inside a grid padded by 6 starts at column and row 2, and its image is rong + 8
        // wide.
        int batDauX = banKinh - xaLimit;
        int batDauY = banKinh - xaLimit;
        int[] pixel = new int[rongVien * caoVien];
        for (int y = 0; y < caoVien; y++) {
            int huong = (y + batDauY) * bieu + batDauX;
            for (int x = 0; x < rongVien; x++) {
                if (canhGan[huong + x] <= giHan) {
                    // Pixels in reach become opaque in the given colour, and the rest stay zero
                    // and so transparent; solid pixels are filled too, and the parts drawn
                    // afterwards cover them.
                    pixel[y * rongVien + x] = 0xFF000000 | mau;
                }
            }
        }
        return Image.createRGBImage(pixel, rongVien, caoVien, true);
    }

    private static void veTay(FrameAnimation anim, int frame, int x, int y, int bienDoi,
            int neo, Graphics g) {
        // Recoloring applies only while dangVe is set and the sprite table holds the arm sheet.
        Image[] bang = dangVe && (bang = bangAnh()) != null && bang.length > ID_TREX
                ? bang
                : null;
        Image anh = bang == null ? null : toMau(bang[ID_TREX], TAY);
        // toMau returns the source itself when recoloring failed, so identity with the original
        // means falling back to the animation's own drawing.
        if (anh == null || anh == bang[ID_TREX]) {
            anim.drawFrame(frame, x, y, bienDoi, neo, g);
            return;
        }
        // Out-of-range frames draw nothing on this path.
        if (frame >= 0 && frame < anh.getHeight() / TAY_CAO) {
            g.drawRegion(anh, 0, frame * TAY_CAO,
                    anh.getWidth() < TAY_RONG ? anh.getWidth() : TAY_RONG,
                    TAY_CAO, bienDoi, x, y, neo);
        }
    }

    /**
     * A failed recolor caches the source itself, so it is not retried until a different image
     * arrives for that kind.
     */
    private static Image toMau(Image anh, int loai) {
        if (anh == null) {
            return null;
        }
        if (GOC[loai] != anh || DA_TO[loai] == null) {
            GOC[loai] = anh;
            try {
                DA_TO[loai] = taoAnhNienThu(anh);
            } catch (Throwable ignored) {
                DA_TO[loai] = anh;
            }
        }
        return DA_TO[loai];
    }

    /**
     * Maps every pixel through doiMau and keeps its alpha.
     */
    public static Image taoAnhNienThu(Image nguon) {
        int rong = nguon.getWidth();
        int cao = nguon.getHeight();
        int[] pixel = new int[rong * cao];
        nguon.getRGB(pixel, 0, rong, 0, 0, rong, cao);
        for (int i = 0; i < pixel.length; i++) {
            pixel[i] = doiMau(pixel[i]);
        }
        return Image.createRGBImage(pixel, rong, cao, true);
    }

    // Màu nhạt đi theo dải RAMP_MAU, sắc lam đổi sang đỏ, sắc vàng cam giữ vàng; sắc khác giữ nguyên.
    static int doiMau(int argb) {
        if ((argb >>> 24) == 0) {
            return argb;
        }
        // Computes hue in [0, 1), saturation d / cMax and value cMax; pure blue 0x0000FF gives hue
        // 4/6, or 240 degrees, and saturation 1.
        double r = ((argb >> 16) & 0xFF) / 255.0;
        double g = ((argb >> 8) & 0xFF) / 255.0;
        double b = (argb & 0xFF) / 255.0;
        double cMax = Math.max(r, Math.max(g, b));
        double cMin = Math.min(r, Math.min(g, b));
        double sacDo = 0;
        double doBao = 0;
        if (cMin != cMax) {
            double d = cMax - cMin;
            double rd = (cMax - r) / d;
            double gd = (cMax - g) / d;
            double bd = (cMax - b) / d;
            if (r == cMax) {
                sacDo = bd - gd;
            } else if (g == cMax) {
                sacDo = 2.0 + rd - bd;
            } else {
                sacDo = 4.0 + gd - rd;
            }
            sacDo /= 6.0;
            if (sacDo < 0) {
                sacDo += 1.0;
            }
            doBao = d / cMax;
        }
        int mauMoi;
        // Near-grey pixels follow the brightness ramp: mid grey 0x808080 has a value of about
        // 0.502, which sits at t of about 0.51 between the 0.35 and 0.65 stops.
        if (doBao < 0.28) {
            mauMoi = ramp(cMax);
        } else if (sacDo * 360.0 >= 170 && sacDo * 360.0 <= 260) {
            mauMoi = hsv(0.990, Math.min(1.0, doBao * 1.05), Math.max(0.25, cMax * 0.95));
        } else if (sacDo * 360.0 >= 15 && sacDo * 360.0 <= 60) {
            mauMoi = hsv(0.120, Math.min(1.0, doBao), Math.min(1.0, cMax * 1.05));
        } else {
            return argb;
        }
        return (argb & 0xFF000000) | mauMoi;
    }

    /**
     * Interpolates linearly between neighbouring stops; a value of 0 returns the first colour, and
     * the final return is reached only above the last stop.
     */
    private static int ramp(double luminosity) {
        for (int i = 1; i < RAMP_T.length; i++) {
            if (luminosity <= RAMP_T[i]) {
                double t = (luminosity - RAMP_T[i - 1]) /
                        (RAMP_T[i] - RAMP_T[i - 1]);
                int a = RAMP_MAU[i - 1];
                int b = RAMP_MAU[i];
                return tron((a >> 16) & 0xFF, (b >> 16) & 0xFF, t) << 16 |
                        tron((a >> 8) & 0xFF, (b >> 8) & 0xFF, t) << 8 |
                        tron(a & 0xFF, b & 0xFF, t);
            }
        }
        return RAMP_MAU[RAMP_MAU.length - 1];
    }

    /**
     * The cast truncates toward zero.
     */
    private static int tron(int a, int b, double t) {
        return (int) (a + (b - a) * t);
    }

    // Đổi HSV sang RGB.
    private static int hsv(double sac, double bao, double sang) {
        double r;
        double g;
        double b;
        if (bao == 0) {
            r = sang;
            g = sang;
            b = sang;
        } else {
            double h6 = sac * 6.0;
            int khoi = (int) h6;
            double f = h6 - khoi;
            double p = sang * (1.0 - bao);
            double q = sang * (1.0 - bao * f);
            double t = sang * (1.0 - bao * (1.0 - f));
            // khoi % 6 folds a hue of exactly 1.0 (khoi 6) back into sector 0.
            switch (khoi % 6) {
                case 0:
                    r = sang;
                    g = t;
                    b = p;
                    break;
                case 1:
                    r = q;
                    g = sang;
                    b = p;
                    break;
                case 2:
                    r = p;
                    g = sang;
                    b = t;
                    break;
                case 3:
                    r = p;
                    g = q;
                    b = sang;
                    break;
                case 4:
                    r = t;
                    g = p;
                    b = sang;
                    break;
                default:
                    r = sang;
                    g = p;
                    b = q;
                    break;
            }
        }
        // Channels in [0, 1] scale to 0 to 255 with truncation.
        return ((int) (r * 255)) << 16 | ((int) (g * 255)) << 8 | (int) (b * 255);
    }
}

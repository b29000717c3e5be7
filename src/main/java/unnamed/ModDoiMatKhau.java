/*
 * Shows server messages as popups and remembers the latest one containing đăng nhập lại, with its
 * arrival time. A disconnect shortly after can then report that reason instead of the generic
 * lost-connection text.
 */
package unnamed;

import selnoVo.MainCanvas;

public final class ModDoiMatKhau {
    private static final String NHAN_MAT_KHAU_MOI = "Mật khẩu mới: ";
    private static final String DAU_HIEU_DANG_NHAP_LAI = "đăng nhập lại";
    /**
     * Milliseconds during which a remembered message still counts as the disconnect reason.
     */
    private static final long HAN_MS = 10000L;

    private static String lyDoNgat;
    private static long lucNhan;

    private ModDoiMatKhau() {
    }

    public static String nhanMatKhauMoi() {
        return NHAN_MAT_KHAU_MOI;
    }

    public static void thongBao(String msg) {
        if (msg != null && msg.toLowerCase().indexOf(DAU_HIEU_DANG_NHAP_LAI) >= 0) {
            lyDoNgat = msg;
            lucNhan = System.currentTimeMillis();
        }
        hienPopup(msg);
    }

    private static void hienPopup(String msg) {
        MainCanvas.showMessage(msg);
    }

    public static String loiMatKetNoi() {
        // Each read clears the stored message, so it is reported at most once. A read 12000 ms
        // after arrival exceeds the window and gets the generic text.
        String res = lyDoNgat;
        lyDoNgat = null;
        if (res != null && System.currentTimeMillis() - lucNhan <= HAN_MS) {
            return res;
        }
        return Strings.connectionLostMessage();
    }
}

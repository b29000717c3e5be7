package unnamed;

import selnoVo.MainCanvas;
import java.util.Vector;

/**
 * Hộp nhập số lượng dùng cho món đang chọn trong rương. Số nhập được ghi lên món và đánh dấu
 * món là đã chọn khi số lớn hơn 0.
 */
public final class ModSoLuongDung implements Action {

    /**
     * Increases on every box opened. Actions from an older box carry a smaller number and are
     * ignored.
     */
    private static int luot;
    private static InventoryScreen ruongMo;
    private static Gear monMo;
    private final boolean xacNhan;

    private final int luotMo;

    private ModSoLuongDung(boolean xacNhan, int luotMo) {
        this.xacNhan = xacNhan;
        this.luotMo = luotMo;
    }

    /** Hỏi số lượng cho món đang chọn; món chỉ có một thì đảo trạng thái chọn luôn. */
    public static void hoi(InventoryScreen inv) {
        if (ModRuongBridge.dangChon(inv)) {
            return;
        }
        Vector items = ModRuongBridge.danhSach(inv);
        if (items == null || items.isEmpty()) {
            return;
        }
        Gear g = ModRuongBridge.mon(inv);
        if (g == null || !conTrong(items, g)) {
            return;
        }
        int toiDa = ModRuongBridge.ton(g);
        // A stock of 0 or 1 opens no box. The count is set to 1 and the chosen state toggles.
        if (toiDa <= 1) {
            ModRuongBridge.datSo(g, 1);
            ModRuongBridge.datChon(g, !ModRuongBridge.daChon(g));
            return;
        }
        int lanMo = ++luot;
        ruongMo = inv;
        monMo = g;
        try {
            InputScreen is = ModInputBridge.layMan();
            ModSoLuongDung chapThuan = new ModSoLuongDung(true, lanMo);
            is.setup("Số lượng (0-" + toiDa + ")", chapThuan,
                    new ModSoLuongDung(false, lanMo), 1);
            // The box starts with the current count when the item is chosen, otherwise 1.
            int daCo = ModRuongBridge.daChon(g) ? ModRuongBridge.soDaChon(g) : 0;
            ModInputBridge.dat(is, daCo > 0 ? String.valueOf(daCo) : "1");
            ModNhapSo.chonHet(chapThuan);
            ModInputBridge.hien(is);
        } catch (Throwable ignored) {
            // If the box cannot be shown, the pending state is cleared so no later callback acts
            // on it.
            ruongMo = null;
            monMo = null;
            MainCanvas.clearDialog();
        }
    }

    @Override
    public void run() {
        // Bỏ qua hộp thoại của một lượt mở cũ.
        if (luotMo != luot || ruongMo == null || monMo == null) {
            return;
        }
        InventoryScreen inv = ruongMo;
        Gear g = monMo;
        // The state is cleared before use, so one box applies at most once.
        ruongMo = null;
        monMo = null;
        if (xacNhan) {
            Vector items = ModRuongBridge.danhSach(inv);
            // The item must still be in the list by identity. Invalid input (-1) leaves it
            // unchanged, and 0 unchooses it.
            if (items != null && conTrong(items, g)) {
                int toiDa = ModRuongBridge.ton(g);
                int soDung = doc(ModInputBridge.doc(ModInputBridge.layMan()), toiDa);
                if (soDung >= 0 && toiDa > 0) {
                    ModRuongBridge.datSo(g, soDung);
                    ModRuongBridge.datChon(g, soDung > 0);
                }
            }
        }
        MainCanvas.clearDialog();
    }

    private static boolean conTrong(Vector list, Gear g) {
        for (int i = 0; i < list.size(); i++) {
            if (list.elementAt(i) == g) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the digits 0-9 are accepted, with no sign. Null, empty or other text gives -1.
     */
    private static int doc(String soLuong, int toiDa) {
        if (soLuong == null) {
            return -1;
        }
        soLuong = soLuong.trim();
        if (soLuong.length() == 0) {
            return -1;
        }
        int kq = 0;
        for (int i = 0; i < soLuong.length(); i++) {
            int c = soLuong.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            int so = c - '0';
            // Kẹp về toiDa trước khi phép nhân có thể vượt quá nó.
            kq = kq > toiDa / 10 || kq == toiDa / 10 && so > toiDa % 10 ? toiDa : kq * 10 + so;
        }
        return kq;
    }
}

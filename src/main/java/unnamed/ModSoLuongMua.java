/*
 * Asks for a purchase amount from 1 to TOI_DA and hands it back to the action that asked. hoi
 * opens the prompt. Confirming stores the amount in daNhap and reruns that action, whose next hoi
 * or mua call consumes it. A ShopWrapper rerun also remembers the shop, item and amount for mua to
 * reuse.
 */
package unnamed;

import selnoVo.MainCanvas;

public final class ModSoLuongMua implements Action {
  public static final int TOI_DA = 30000;

  private static int daNhap = -1;
  /**
   * Bumped for each prompt; run ignores buttons that carry an older luotMo.
   */
  private static int luot;
  private static Action nut;
  /**
   * Approval remembered after a ShopWrapper rerun; boDuyet clears it.
   */
  private static ShopScreen2 shopDaDuyet;
  private static Gear monDaDuyet;
  private static int soDaDuyet;
  /**
   * True only while tiepTuc runs, so moMenu keeps the approval then.
   */
  private static boolean dangChuyen;

  private final boolean xacNhan;
  private final int luotMo;

  private ModSoLuongMua(boolean xacNhan, int luotMo) {
    this.xacNhan = xacNhan;
    this.luotMo = luotMo;
  }

  // Hands back an amount that was just confirmed; otherwise opens the amount prompt for the given action.
  public static int hoi(Action nut) {
    if (daNhap > 0) {
      int soLuong = daNhap;
      daNhap = -1;
      ModSoLuongMua.nut = null;
      return soLuong;
    }
    daNhap = -1;
    boDuyet();
    ModSoLuongMua.nut = nut;
    int luotMo = ++luot;

    try {
      InputScreen man = ModInputBridge.layMan();
      ModSoLuongMua coi = new ModSoLuongMua(true, luotMo);
      ModSoLuongMua bo = new ModSoLuongMua(false, luotMo);
      man.show("S\u1ed1 l\u01b0\u1ee3ng (1-30000)", coi, bo, 1);
      ModInputBridge.dat(man, "1");
      ModNhapSo.chonHet(coi);
      ModInputBridge.hien(man);
    } catch (Throwable loi) {
      ModSoLuongMua.nut = null;
      MainCanvas.clearDialog();
    }
    // Callers get 1 while the prompt is up; the chosen amount arrives on the rerun.
    return 1;
  }

  @Override
  public void run() {
    // Ignore callbacks from a prompt that has since been replaced.
    if (luotMo != luot || nut == null) return;
    if (!xacNhan) {
      nut = null;
      daNhap = -1;
      MainCanvas.clearDialog();
      return;
    }
    int soLuong = doc(ModInputBridge.doc(ModInputBridge.layMan()));
    if (soLuong < 1) {
      nut = null;
      daNhap = -1;
      MainCanvas.clearDialog();
      return;
    }
    Action nutGoc = nut;
    // Set before the rerun so that a hoi call made during the rerun returns this amount.
    daNhap = soLuong;
    MainCanvas.clearDialog();
    try {
      nutGoc.run();
      if (nutGoc instanceof ShopWrapper) {
        shopDaDuyet = ModInputBridge.layShop(nutGoc);
        monDaDuyet = shopDaDuyet.getSelectedItem();
        soDaDuyet = soLuong;
        dangChuyen = true;
        try {
          ModInputBridge.tiepTuc(nutGoc);
        } finally {
          dangChuyen = false;
        }
      }
    } finally {
      // Reset even if the rerun throws.
      daNhap = -1;
      nut = null;
    }
  }

  public static void mua(ShopScreen2 man, boolean tongTien, Action nutTiep) {
    if (!ModInputBridge.coChonSo(man)) {
      boDuyet();
      ModInputBridge.datSo(man, 1);
    } else if (daNhap > 0) {
      ModInputBridge.datSo(man, daNhap);
      daNhap = -1;
    } else if (shopDaDuyet != man || monDaDuyet != man.getSelectedItem() || soDaDuyet <= 0) {
      hoi(nutTiep);
      return;
    } else {
      ModInputBridge.datSo(man, soDaDuyet);
      // The approval is used once.
      boDuyet();
    }

    if (tongTien) new ShowTotalCostAction(man).run();
    else new ShowTotalAction(man).run();
  }

  public static void moMenu() {
    if (!dangChuyen) boDuyet();
  }

  private static void boDuyet() {
    shopDaDuyet = null;
    monDaDuyet = null;
    soDaDuyet = -1;
  }

  public static int tang(int soLuong) {
    // Caps at TOI_DA: 29999 and 30000 both give 30000.
    if (soLuong < TOI_DA) return soLuong + 1;
    return TOI_DA;
  }

  public static String tong(int soLuong, int gia) {
    return String.valueOf(tongJ(soLuong, gia));
  }

  public static long tongJ(int soLuong, int gia) {
    // Widened first: 30000 x 100000 = 3,000,000,000 overflows int but fits in a long.
    return (long) soLuong * (long) gia;
  }

  private static int doc(String noiDung) {
    if (noiDung == null || noiDung.trim().length() == 0) return -1;
    int soLuong;
    try {
      soLuong = Integer.parseInt(noiDung.trim());
    } catch (NumberFormatException loi) {
      return -1;
    }
    if (soLuong < 1) return -1;
    // Input is trimmed: " 7 " gives 7, "0" or "abc" gives -1, and "40000" clamps to 30000.
    return soLuong > TOI_DA ? TOI_DA : soLuong;
  }
}

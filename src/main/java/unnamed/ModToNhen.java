/*
 * Pins a player unit to a point taken from a second unit until the hold ends. giu records the pair
 * in slot tables that run parallel to PlayerRoster.players and places the unit. choRoi re-pins it
 * and reports whether it is falling. themTo ends holds whose point matches a newly added sprite.
 */
package unnamed;

public final class ModToNhen {
  private static BattleUnit[] tran;
  private static BattleUnit[] nguoiCho;
  private static BattleUnit[] nhenCho;
  private static int[] xCho;
  private static int[] yCho;

  private ModToNhen() {
  }

  public static void giu(BattleUnit nguoi, BattleUnit nhen) {
    int mocGoc = doCao(nhen);
    int mocKeo = mocKeo(nhen);
    // Example: posY 100 with startY 120 gives 143; posY 130 with startY 120 gives 154.
    int mocAo = mocGoc <= mocKeo ? mocKeo + 23 : mocGoc + 24;
    int xAo = hoanhDo(nhen);
    int viTri = tim(nguoi);
    // A unit that is not in the roster is placed but not held.
    if (viTri >= 0) {
      nguoiCho[viTri] = nguoi;
      nhenCho[viTri] = nhen;
      xCho[viTri] = xAo;
      yCho[viTri] = mocAo;
    }
    datViTri(nguoi, xAo, mocAo);
  }

  public static boolean choRoi(BattleUnit nguoi) {
    int viTri = tim(nguoi);
    if (viTri >= 0 && nguoiCho[viTri] == nguoi) {
      BattleUnit nhen = nhenCho[viTri];
      // State 5 on either unit, or the holder leaving the roster, ends the hold.
      if (trangThai(nguoi) == 5 || trangThai(nhen) == 5 || tim(nhen) < 0) {
        boCho(viTri);
        return dangRoi(nguoi);
      }
      datViTri(nguoi, xCho[viTri], yCho[viTri]);
      // A holder that is not grabbed and whose stored point is blocked on the map ends the hold
      // after this pin. A held unit always reports that it is not falling.
      if (!dangKeo(nhen) && MapManager.isBlocked(xCho[viTri], yCho[viTri])) boCho(viTri);
      return false;
    }
    return dangRoi(nguoi);
  }

  public static void themTo(Sprite to) {
    MapManager.addSprite(to);
    // Called with null only to resync the tables if the roster array has changed.
    tim(null);
    if (tran == null) return;
    for (int i = 0; i < tran.length; ++i) {
      // Skips empty or stale slots and grabbed holders.
      if (nguoiCho[i] == null || nguoiCho[i] != tran[i] || dangKeo(nhenCho[i])) continue;
      if (xCho[i] == xTo(to) + 21 && yCho[i] == yTo(to) + 17) {
        datViTri(nguoiCho[i], xCho[i], yCho[i]);
        boCho(i);
      }
    }
  }

  // Finds the unit's slot and resets the holding tables whenever the roster array changes.
  private static int tim(BattleUnit nguoi) {
    BattleUnit[] danhSach = danhSach();
    // Compared by reference: a new array, even one holding the same units, drops every hold.
    if (tran != danhSach) {
      tran = danhSach;
      int soCho = danhSach == null ? 0 : danhSach.length;
      nguoiCho = new BattleUnit[soCho];
      nhenCho = new BattleUnit[soCho];
      xCho = new int[soCho];
      yCho = new int[soCho];
    }
    if (nguoi == null || danhSach == null) return -1;
    for (int i = 0; i < danhSach.length; ++i) {
      if (danhSach[i] == nguoi) return i;
    }
    return -1;
  }

  private static void boCho(int viTri) {
    nguoiCho[viTri] = null;
    nhenCho[viTri] = null;
  }

  public static BattleUnit[] danhSach() {
    return PlayerRoster.players;
  }

  public static int hoanhDo(BattleUnit nguoi) {
    return nguoi.posX;
  }

  public static int doCao(BattleUnit nguoi) {
    return nguoi.posY;
  }

  public static int mocKeo(BattleUnit nguoi) {
    return nguoi.startY;
  }

  public static int trangThai(BattleUnit nguoi) {
    return nguoi.state;
  }

  public static boolean dangRoi(BattleUnit nguoi) {
    return nguoi.moving;
  }

  public static boolean dangKeo(BattleUnit nguoi) {
    return nguoi.grabbed;
  }

  public static int xTo(Sprite to) {
    return to.x;
  }

  public static int yTo(Sprite to) {
    return to.y;
  }

  public static void datViTri(BattleUnit nguoi, int xGiua, int yChan) {
    nguoi.posX = xGiua;
    nguoi.nextX = xGiua;
    nguoi.posY = yChan;
    nguoi.groundY = yChan;
    nguoi.moving = false;
    nguoi.falling = false;
    nguoi.fallSpeed = 0;
    nguoi.setControl(xGiua, yChan);
  }
}

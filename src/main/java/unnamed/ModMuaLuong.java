/*
 * Action that hands its shop to ModSoLuongMua.mua with true and itself; ModMuaXu passes false
 * instead.
 */
package unnamed;

public final class ModMuaLuong implements Action {
    private final ShopScreen2 cuaHang;

    public ModMuaLuong(ShopScreen2 cuaHang) {
        this.cuaHang = cuaHang;
    }

    @Override
    public void run() {
        ModSoLuongMua.mua(cuaHang, true, this);
    }
}

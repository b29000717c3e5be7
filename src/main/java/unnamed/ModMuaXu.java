/*
 * Action that hands its shop to ModSoLuongMua.mua with false and itself, the counterpart of
 * ModMuaLuong.
 */
package unnamed;

public final class ModMuaXu implements Action {
    private final ShopScreen2 cuaHang;

    public ModMuaXu(ShopScreen2 cuaHang) {
        this.cuaHang = cuaHang;
    }

    @Override
    public void run() {
        ModSoLuongMua.mua(cuaHang, false, this);
    }
}

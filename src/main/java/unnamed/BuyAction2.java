package unnamed;

/**
 * 发送所选物品的请求 - Gửi yêu cầu cho mặt hàng được chọn
 */
final class BuyAction2 implements Action {

    private ShopMenu owner;

    BuyAction2(ShopMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The item id sent is its durability cast to byte; values above 127 wrap negative.
        Analytics.getInstance().send((byte) owner.screen.getSelectedItem().durability,
                (byte) 1, (byte) -1);
    }
}

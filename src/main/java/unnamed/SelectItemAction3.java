package unnamed;

import selnoVo.MainCanvas;

final class SelectItemAction3 implements Action {

    private ItemMenuAction screen;

    SelectItemAction3(ItemMenuAction screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Gear item = screen.screen.getSelectedItem();
        // Acts only when an item is selected and not in icon mode. HoleScreen.INSTANCE must
        // already exist, because this action never creates it.
        if (item != null && !item.iconMode) {
            HoleScreen.INSTANCE.setLevel(item);
            MainCanvas.currentDialog = HoleScreen.INSTANCE;
            Analytics.getInstance().trackItem(item.score);
        }
    }
}

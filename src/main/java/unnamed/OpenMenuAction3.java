package unnamed;

/**
 * Back key: clears EquipScreen's transitioning flag and re-enters it with MenuScreen as the previous
 * screen. Does nothing without an EquipScreen instance.
 */
final class OpenMenuAction3 implements Action {
    public void run() {
        if (EquipScreen.INSTANCE != null) {
            EquipScreen.INSTANCE.transitioning = false;
            EquipScreen.INSTANCE.onEnter(MenuScreen.instance);
        }
    }
}

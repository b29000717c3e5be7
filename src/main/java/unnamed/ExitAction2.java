package unnamed;

import selnoVo.MainCanvas;

/**
 * Second choice of the special list, offered when the entry has a valueB: after a confirm it sends
 * the same report as LevelSelectAction/UseItemAction, with 1 (the valueB unit) where they send 0.
 */
final class ExitAction2 implements Action {
    private final LevelListScreen screen;
    private final boolean confirmed;

    ExitAction2(LevelListScreen screen) {
        this(screen, false);
    }

    private ExitAction2(LevelListScreen screen, boolean confirmed) {
        this.screen = screen;
        this.confirmed = confirmed;
    }

    @Override
    public final void run() {
        if (!this.confirmed) {
            MainCanvas.showConfirm(Strings.getConfirmQuestion(), new ExitAction2(this.screen, true));
            return;
        }
        Analytics.getInstance().report((byte) 1, (byte) 1, this.screen.selectedLevel().id);
    }
}

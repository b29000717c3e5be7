package unnamed;

import selnoVo.MainCanvas;

/**
 * Shows the selected inbox message in full, which marks it read; its left command opens the
 * reply prompt (OpenLevelAction).
 */
final class ShowItemAction implements Action {
    final ListMenuScreen screen;

    ShowItemAction(ListMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (this.screen.selectedIndex < 0 || this.screen.selectedIndex >= this.screen.items.size()) {
            return;
        }
        DataRecord record = (DataRecord) this.screen.items.elementAt(this.screen.selectedIndex);
        record.enabled = true;
        MainCanvas.dialog.setMessage(record.name + ": " + record.text, new Command2("Tr\u1ea3 l\u1eddi", new OpenLevelAction(this)), new Command2("OK", new CloseAction2()), null);
        MainCanvas.currentDialog = MainCanvas.dialog;
    }
}

package unnamed;

import selnoVo.MainCanvas;

/**
 * OK of the message prompt of the player list: the typed text is sent as a message to the
 * selected player. Empty text sends nothing and keeps the prompt open.
 */
final class PromptConfirmAction implements Action {
    private final OpenDialogAction2 prompt;

    PromptConfirmAction(OpenDialogAction2 prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void run() {
        String text = MainCanvas.inputDialog.textField.getText();
        if (text.length() != 0) {
            MonsterData player = (MonsterData) this.prompt.menu.items.elementAt(this.prompt.menu.selectedIndex);
            Analytics.getInstance().sendText(player.playerId, text);
            MainCanvas.showMessage(Strings.sentText());
        }
    }
}

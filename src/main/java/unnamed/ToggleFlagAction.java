package unnamed;

/** Chuyển đổi ExtraHUD và lưu cài đặt. */
final class ToggleFlagAction implements Action {
    /**
     * Saves right after toggling so the new showExtra value persists.
     */
    @Override
    public final void run() { BattleUnit.showExtra = !BattleUnit.showExtra; BattleUnit.saveSettings(); }
}

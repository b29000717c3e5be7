package unnamed;

final class ToggleHighlightAction implements Action {
  ToggleHighlightAction(BuildMenuAction2 action) {

  }

  @Override
  public final void run() {
    // Flips the effects flag and saves it; the constructor argument is ignored.
    BattleUnit.showEffects = !BattleUnit.showEffects;
    BattleUnit.saveSettings();
  }
}

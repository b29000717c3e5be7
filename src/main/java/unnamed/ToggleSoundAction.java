package unnamed;

final class ToggleSoundAction
  implements Action
{
  @Override
  public final void run() {
    // Flips trajectory display and saves it.
    BattleUnit.showTrajectory = !BattleUnit.showTrajectory;
      BattleUnit.saveSettings();
  }
}

/*
 * Builds the settings menu as a Vector of Command2 entries and hands it to MainCanvas.menu, which
 * replaces whatever items it showed before.
 */
package unnamed;

import selnoVo.MainCanvas;

import java.util.Vector;

final class BuildMenuAction2 implements Action {
  BuildMenuAction2() {
  }

  @Override
  public final void run() {
    Vector v = new Vector();
    // Each toggle label takes one of two prefixes from the current flag value, so the menu has to
    // be rebuilt before a changed state shows.
    v.addElement(new Command2((BattleUnit.showTrajectory ? "T\u1eaeT" : "B\u1eacT") + " V\u1ebc C\u0102N G\u00d3C", new ToggleSoundAction()));
    v.addElement(new Command2((BattleUnit.showHpText ? "T\u1eaeT" : "B\u1eacT") + " V\u1ebc HP", new FlipFlagAction()));
    v.addElement(new Command2((BattleUnit.showExtra ? "T\u1eaeT" : "B\u1eacT") + " NH\u1eacN LOA L\u1edaN", new ToggleFlagAction()));
    v.addElement(new Command2((BattleUnit.showEffects ? "T\u1eaeT" : "B\u1eacT") + " HI\u1ec6U \u1ee8NG", new ToggleHighlightAction(this)));

    v.addElement(new Command2("C\u00c0I S\u1ed0 FRAME", new FrameMaxAction()));
    BattleUnit unit = PlayerRoster.players[BattleCanvas.localPlayerIndex];
    // The second frame entry is added only when the local player's unit type is 6 or 8.
    if (unit.unitType == 6 || unit.unitType == 8) {
      v.addElement(new Command2("C\u00c0I FRAME 2", new FrameCountCommand()));
    }
    v.addElement(new Command2("SPEED GAME", new SpeedOptionAction()));
    v.addElement(new Command2("XEM GI\u1edc", new ClockAction()));
    v.addElement(new Command2("TR\u1ede L\u1ea0I", new NoOpCommand2()));
    MainCanvas.menu.setItems(v);
  }
}

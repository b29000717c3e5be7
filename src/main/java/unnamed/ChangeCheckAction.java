/*
 * Compares each equipped id with the slot id at the same index. On the first difference it offers
 * apply or discard and returns; if nothing differs it closes the screen at once.
 */
package unnamed;

import selnoVo.MainCanvas;

final class ChangeCheckAction
  implements Action
{
  final EquipScreen screen;

  ChangeCheckAction(EquipScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public final void run()
  {
    for (int i = 0; i < screen.slotIds.length; ++i) {
      if (screen.equippedIds[i] != screen.slotIds[i]) {
        MainCanvas.showChoice(
          Strings.unsavedChangesPrompt(), 
          new ApplyAction(this), 
          new ExitAction3(this));
        return;
      }
    }
    screen.close();
  }
}

/*
 * Sends the stored text as an SMS to the stored number through executeAsync, passing
 * ShowNoticeAction and ShowHelpAction as its two callbacks.
 */
package unnamed;

import selnoVo.TerrainMidlet;

final class SmsAction
  implements Action
{
    private final String text;
    private final String number;

    SmsAction(String text, String number) {
    this.text = text;
      this.number = number;
  }

  @Override
  public final void run() {
      TerrainMidlet.executeAsync(this.text, new StringBuffer("sms://").append(this.number).toString(), new ShowNoticeAction(), new ShowHelpAction());
  }
}

/*
 * Switches the login screen to state 3 with scrolling on, mutes sound and saves a volume of 0,
 * then replaces the commands and clears pending keys.
 */
package unnamed;

final class NewGameAction implements Action {
   private LoginScreen game;

   NewGameAction(LoginScreen game) {
      this.game = game;
   }

   @Override
   public final void run() {
      this.game.screenState = 3;
      this.game.scrolling = true;
      LoginScreen.soundVolume = 0;
      Sound2.setVolume(0);
      Utils.saveRecordByte("sound", LoginScreen.soundVolume);
      this.game.rightCommand = new Command2(Strings.enableMenuLabel(), new EnableMenuFlagAction(this.game));
      this.game.leftCommand = null;
      BaseScreen2.clearKeys();
   }
}

/*
 * Sets the current item list screen's showAll to whether Images.mode is 5, then re-enters that
 * screen so it takes effect.
 */
package unnamed;

final class FlagToggleAction implements Action {
   FlagToggleAction() {
   }

   @Override
   public final void run() {
      ItemListScreen6 screen;
      if(Images.mode == 5) {
         screen = ItemListScreen6.current;
         ItemListScreen6.current.showAll = true;
      } else {
         screen = ItemListScreen6.current;
         ItemListScreen6.current.showAll = false;
      }

      screen.onEnter();
   }
}

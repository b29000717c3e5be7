/*
 * Does nothing when run; it can fill any place that needs an Action.
 */
package unnamed;

final class NoOpAction implements Action {
   NoOpAction() {
   }

   @Override
   public final void run() {
      // empty
   }
}

/*
 * Action that reports command code 2 to Analytics when run.
 */
package unnamed;

final class SendCommandAction implements Action {
   @Override
   public final void run() {
      Analytics.getInstance().logCommand(2);
   }
}

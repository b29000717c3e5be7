package unnamed;

/**
 * Callback that refreshes the owning chat panel when run.
 */
final class ChatPanelUpdateAction implements Action {
   private ChatPanel owner;

   ChatPanelUpdateAction(ChatPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.update();
   }
}

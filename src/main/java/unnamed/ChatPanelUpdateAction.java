package unnamed;

/**
 * Action of the chat panel's soft key: deletes the last letter of the owning panel.
 */
final class ChatPanelUpdateAction implements Action {
   private ChatPanel owner;

   ChatPanelUpdateAction(ChatPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.clear();
   }
}

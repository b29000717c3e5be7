package unnamed;

final class CopyStateAction implements Action {
   private Session source;

   CopyStateAction(Session source) {
      this.source = source;
   }

   @Override
   public final void run() {
      // Overwrites the current settings with the saved ones of that session.
      this.source.settings.current = this.source.settings.saved;
   }
}

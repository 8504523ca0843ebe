package chess.engine;

/**
 * Callback whose execute does nothing; the shared instance lives in Searcher.oneShot.
 */
public final class NoopOneShot extends OneShot {
   /** Set once a new game has started on the panel that owns this move history. */
   public boolean enabled;
   /** Set when the players are swapped, so the move history is drawn again. */
   public boolean dirty;
   /** Set after a search that ran on this panel's own state instead of the shared one. */
   public boolean forked;

   public NoopOneShot() {
      super(0);
   }

   @Override
   public final void execute() {
   }
}

package chess.engine;

/**
 * Callback whose execute does nothing; the shared instance lives in Searcher.oneShot.
 */
public final class NoopOneShot extends OneShot {
   public NoopOneShot() {
      super(0);
   }

   @Override
   public final void execute() {
   }
}

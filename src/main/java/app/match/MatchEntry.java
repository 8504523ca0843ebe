package app.match;

/**
 * A row of a match list. The row's view node is refreshed whenever its match is updated.
 */
public final class MatchEntry {
   /** The view node that shows the row. */
   public final Object node;

   public MatchEntry(Object node) {
      this.node = node;
   }
}

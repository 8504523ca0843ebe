/*
 * Globally current engine, starting as the shared null engine until replaced.
 */
package chess.engine;

public abstract class SearcherHolder {
   public static Searcher searcher;

   static {
      searcher = Searcher.nullSearch;
   }
}

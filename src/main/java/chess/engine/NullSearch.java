/*
 * Placeholder engine: start and pause do nothing, search only logs a warning and leaves the output
 * list unchanged, and evaluation always returns zero.
 */
package chess.engine;

import app.crash.Diagnostics;
import chess.Board;
import chess.MoveList;

public final class NullSearch extends Searcher {
   @Override
   public final void run() {
   }

   @Override
   public final void pause() {
   }

   @Override
   public final void search(OneShot onDone, Board board, MoveList out, int depth) {
      Diagnostics.logWarnMessage("Chess Engine: n/a.");
   }

   @Override
   public final int evaluate(Board board) {
      return 0;
   }
}

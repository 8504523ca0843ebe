/*
 * Base for engines: search fills a move list and evaluate scores a board, while the statics hold a
 * shared null engine and no-op callback.
 */
package chess.engine;

import app.events.Startable;
import chess.Board;
import chess.MoveList;

public abstract class Searcher implements Startable {
   public static final NullSearch nullSearch = new NullSearch();
   public static final NoopOneShot oneShot = new NoopOneShot();

   public abstract void search(OneShot onDone, Board board, MoveList out, int depth);

   public abstract int evaluate(Board board);
}

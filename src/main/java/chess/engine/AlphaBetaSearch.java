/*
 * Scores every legal root move of a board with a negamax alpha-beta search over bitboard
 * positions, then sorts the scored moves into the caller's list. run and pause reference-count the
 * shared Bitboard mask tables under the class lock, so the tables are built on first use and the
 * listed ones are dropped when the count returns to zero. Each search borrows a SearchBuffers from
 * a locked pool and returns it afterward, and alphaBeta recycles child positions and move lists
 * through that buffer. The callback's started flag is polled to stop early.
 */
package chess.engine;

import app.collect.ObjectList;
import app.crash.Diagnostics;
import chess.Board;
import chess.Move;
import chess.MoveList;
import chess.PieceType;
import chess.movegen.Bitboard;
import chess.movegen.BitboardPosition;
import chess.movegen.Evaluator;
import app.error2.ArenaException;

import java.util.Arrays;

public final class AlphaBetaSearch extends Searcher {
   /**
    * Guards buffersPool, since several searches may borrow and return buffers at once.
    */
   public final Object lock = new Object();
   public final ObjectList buffersPool = new ObjectList(8, true);

   @Override
   public final void run() {
      synchronized(Bitboard.class) {
         // initCount counts active users, so only the first run builds the tables and later runs
         // just log.
         if (Bitboard.initCount >= 1) {
            Diagnostics.logInfo("Bitboard: is Initialized!");
         } else {
            Diagnostics.logInfo("Bitboard: Initializing...");
            Bitboard.initialize();
            Diagnostics.logInfo("Bitboard: Initialized!");
         }

         // Incremented on both branches, so each run must be matched by one pause.
         ++Bitboard.initCount;
      }
   }

   @Override
   public final void pause() {
      synchronized(Bitboard.class) {
         // Only the last pause, taking the count from 1 to 0, releases the tables.
         if (--Bitboard.initCount == 0) {
            Bitboard.squareMasks = null;
            Bitboard.fileMasks = null;
            Bitboard.rankMasks = null;
            Bitboard.whiteEpMasks = null;
            Bitboard.blackEpMasks = null;
            Bitboard.diagonalMasks = null;
            Bitboard.antiDiagonalMasks = null;
            Diagnostics.logInfo("Bitboard: Disposed!");
         }
      }
   }

   @Override
   public final void search(OneShot onDone, Board board, MoveList result, int depth) {
      BitboardPosition root = new BitboardPosition(board);
      SearchBuffers buffers;
      synchronized(this.lock) {
         // The last pooled buffer is taken from the end, which avoids shifting; an empty pool
         // allocates a new one.
         if (this.buffersPool.size <= 0) {
            buffers = new SearchBuffers();
         } else {
            buffers = (SearchBuffers)this.buffersPool.removeIndex(this.buffersPool.size - 1);
         }
      }

      chess.movegen.MoveList list = new chess.movegen.MoveList();
      root.generateMoves(list);
      // Root side to move decides both the sign flip of each score and the final ordering.
      boolean isMaximizing = root.whiteToMove;

      for(int i = 0; i < list.size; ++i) {
         chess.movegen.Move m = list.get(i);
         // Squares are 0 to 63 with the column in the low three bits, so square 12 gives column 4,
         // row 1.
         int fromCol = m.from & 7;
         int fromRow = m.from >>> 3;
         int toCol = m.to & 7;
         int toRow = m.to >>> 3;
         PieceType promotion;
         if (m.promotion != null) {
            // Maps the movegen promotion piece onto the board model's PieceType; any other value
            // throws.
            switch (m.promotion) {
               case PAWN:
                  promotion = PieceType.PAWN;
                  break;
               case KING:
                  promotion = PieceType.KING;
                  break;
               case ROOK:
                  promotion = PieceType.ROOK;
                  break;
               case BISHOP:
                  promotion = PieceType.BISHOP;
                  break;
               case KNIGHT:
                  promotion = PieceType.KNIGHT;
                  break;
               case QUEEN:
                  promotion = PieceType.QUEEN;
                  break;
               default:
                  throw new ArenaException("Promotion not implemented: " + m.promotion, 0);
            }
         } else {
            promotion = Move.DEFAULT_PROMOTION;
         }

         // The window starts at -Integer.MAX_VALUE rather than Integer.MIN_VALUE because negating
         // MIN_VALUE overflows back to itself. The returned score is negated here and flipped
         // again when black is to move.
         int score = -alphaBeta(onDone, buffers, root, m, -Integer.MAX_VALUE, Integer.MAX_VALUE, depth);
         if (!isMaximizing) {
            score = -score;
         }

         Move resultMove = Move.create(board, fromCol, fromRow, toCol, toRow, promotion, score);
         result.moves.add(resultMove);
         // Once the callback has fired, the result keeps only the moves scored so far.
         if (onDone.started) {
            break;
         }
      }

      Arrays.sort(result.moves.items, 0, result.moves.size);
      // Ascending sort is reversed when black moves at the root, so the ordering follows the
      // mover.
      if (!isMaximizing) {
         result.moves.reverse();
      }

      // The pools are emptied before the buffer goes back, so positions and move lists from this
      // search do not carry over into the next one.
      buffers.boardPool.clear();
      buffers.movePool.clear();
      synchronized(this.lock) {
         this.buffersPool.add(buffers);
      }
   }

   /**
    * Applies m to a pooled copy of pos and flips the side. With depth above zero it recurses on
    * every reply at depth minus one. At zero it evaluates the copy. The result is fail-hard: it is
    * beta on a cutoff, otherwise the possibly raised alpha.
    */
   public static int alphaBeta(OneShot onDone, SearchBuffers buffers, BitboardPosition pos, chess.movegen.Move m, int alpha, int beta, int depth) {
      ObjectList boardPool = buffers.boardPool;
      BitboardPosition child;
      if (boardPool.size > 0) {
         child = (BitboardPosition)boardPool.removeIndex(boardPool.size - 1);
         child.copyFrom(pos);
      } else {
         child = new BitboardPosition();
         child.copyFrom(pos);
      }

      // En passant is cleared on every move and set again only after a two-square pawn push that
      // an enemy pawn in the ep mask could capture. For example, white from 12 gives square 20.
      child.enPassantSquare = 0;
      switch (m.type) {
         case REGULAR:
            if (m.piece == PieceType.PAWN && Math.abs(m.from - m.to) == 16) {
               long oppPawns = child.getColorOccupancy(!child.whiteToMove) & child.pawns;
               if (oppPawns != 0L) {
                  int epSquare = m.from + (child.whiteToMove ? 8 : -8);
                  if ((oppPawns & (child.whiteToMove ? Bitboard.whiteEpMasks : Bitboard.blackEpMasks)[epSquare]) != 0L) {
                     child.enPassantSquare = epSquare;
                  }
               }
            }

            // Castling rights form a square bitmask: a king move keeps only the bits in
            // castleMasks[7] or castleMasks[0], and a rook move clears its origin bit.
            if (child.castlingRights != 0L) {
               if (m.piece == PieceType.KING) {
                  child.castlingRights &= Bitboard.castleMasks[child.whiteToMove ? 7 : 0];
               } else if (m.piece == PieceType.ROOK) {
                  child.castlingRights &= ~(1L << m.from);
               }

               // Occupancy is read before the piece moves, so an occupied target means a capture,
               // which clears that square's right.
               long occupied = child.getOccupied();
               if (Bitboard.isOccupied(m.to, occupied)) {
                  child.castlingRights &= ~(1L << m.to);
               }
            }

            child.removePiece(m.from);
            // A promotion places the promoted piece instead of the moving one.
            child.togglePiece(m.to, child.whiteToMove, m.promotion == null ? m.piece : m.promotion);
            break;
         case EN_PASSANT:
            int capturedSq = Bitboard.indexOf(m.to, m.from);
            child.removePiece(capturedSq);
            child.removePiece(m.from);
            child.togglePiece(m.to, child.whiteToMove, PieceType.PAWN);
            break;
         case CASTLING:
            child.castlingRights &= Bitboard.castleMasks[child.whiteToMove ? 7 : 0];
            // When m.to lies below m.from, the rook is placed using 3 and the king using 2;
            // otherwise 5 and 6. Both pieces are lifted first.
            int startRookRank = Bitboard.indexOf(m.to < m.from ? 3 : 5, m.to);
            int startKingRank = Bitboard.indexOf(m.to >= m.from ? 6 : 2, m.from);
            child.removePiece(m.from);
            child.removePiece(m.to);
            child.togglePiece(startRookRank, child.whiteToMove, PieceType.ROOK);
            child.togglePiece(startKingRank, child.whiteToMove, PieceType.KING);
            break;
         default:
            throw new ArenaException("Type missing: " + m.type, 0);
      }

      // From here the child is seen from the opponent's side, for both move generation and
      // evaluation.
      child.whiteToMove = !child.whiteToMove;
      int res;
      if (depth > 0) {
         ObjectList movePool = buffers.movePool;
         chess.movegen.MoveList moves;
         if (movePool.size > 0) {
            moves = (chess.movegen.MoveList)movePool.removeIndex(movePool.size - 1);
         } else {
            moves = new chess.movegen.MoveList();
         }

         child.generateMoves(moves);

         for(int i = 0; i < moves.size; ++i) {
            // Negamax: the window is negated and swapped for the reply.
            res = -alphaBeta(onDone, buffers, child, moves.get(i), -beta, -alpha, depth - 1);
            // The move list is reset and it and the child go back to the pools before the early
            // return.
            if (res >= beta) {
               moves.size = 0;
               movePool.add(moves);
               boardPool.add(child);
               return beta;
            }

            if (res > alpha) {
               alpha = res;
            }

            if (onDone.started) {
               break;
            }
         }

         moves.size = 0;
         movePool.add(moves);
         boardPool.add(child);
         return alpha;
      } else {
         // Leaf score is negated and flipped again when white is to move in the child.
         res = -Evaluator.INSTANCE.score(child);
         if (child.whiteToMove) {
            res = -res;
         }

         boardPool.add(child);
         return res;
      }
   }

   @Override
   public final int evaluate(Board board) {
      BitboardPosition root = new BitboardPosition(board);
      return Evaluator.INSTANCE.score(root);
   }
}

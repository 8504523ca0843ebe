/*
 * Hashes a board by XOR-ing one key for each occupied square, each castling right still held, the
 * en passant step and the side to move. All keys are drawn once in the static initializer from a
 * fixed-seed generator, in the order piece, castling, en passant, side. Because XOR is its own
 * inverse, a feature present in two boards cancels out when their hashes are combined.
 */
package chess.engine;

import app.math2.SeededRandom;
import chess.Board;
import chess.Piece;
import chess.PieceType;
import chess.StoneColor;

public abstract class Zobrist {
   public static final long[] enPassantKeys;
   public static final long[] sideKeys;
   public static final long[][][] pieceKeys;
   public static final long[][] castleKeys;

   public static long hash(Board board) {
      long hash = 0L;
      // Squares are numbered row by row across the files, so an 8x8 board uses 0 to 63. ranks
      // times files must stay within the 100 keys per piece and color.
      int square = 0;

      for(int y = 0; y < board.ranks; ++y) {
         // square advances in the header and x at the bottom, so the two stay in step.
         for(int x = 0; x < board.files; ++square) {
            Piece piece = board.pieceAt(x, y);
            if (piece != null) {
               int pieceTypeIndex = piece.type.ordinal();
               hash ^= pieceKeys[pieceTypeIndex][piece.color.ordinal()][square];
            }

            ++x;
         }
      }

      for(int i = 0; i < StoneColor.VALUES.length; ++i) {
         StoneColor color = StoneColor.VALUES[i];
         if (board.canCastle(color, true)) {
            hash ^= castleKeys[i][0];
         }

         if (board.canCastle(color, false)) {
            hash ^= castleKeys[i][1];
         }
      }

      if (board.enPassantTarget != null) {
         // The step indexes the ten en passant keys, so it must be below 10.
         int epFileIndex = board.enPassantTarget.step;
         hash ^= enPassantKeys[epFileIndex];
      }

      hash ^= sideKeys[board.sideToMove.ordinal()];
      return hash;
   }

   static {
      int pieceTypes = PieceType.ALL.length;
      int colors = StoneColor.VALUES.length;
      // 100 squares covers any board of up to 100 cells, such as 10x10.
      int squares = 100;
      SeededRandom rng = new SeededRandom(-1668053980056135873L);
      pieceKeys = new long[pieceTypes][colors][squares];

      // s is reused as the loop index for colors and for every key table below.
      int s;
      for(int p = 0; p < pieceTypes; ++p) {
         for(s = 0; s < colors; ++s) {
            for(int sq = 0; sq < squares; ++sq) {
               pieceKeys[p][s][sq] = rng.nextFullLong();
            }
         }
      }

      castleKeys = new long[colors][2];

      for(s = 0; s < colors; ++s) {
         castleKeys[s][0] = rng.nextFullLong();
         castleKeys[s][1] = rng.nextFullLong();
      }

      enPassantKeys = new long[10];

      for(s = 0; s < 10; ++s) {
         enPassantKeys[s] = rng.nextFullLong();
      }

      sideKeys = new long[colors];

      for(s = 0; s < colors; ++s) {
         sideKeys[s] = rng.nextFullLong();
      }

   }
}

/*
 * Describes one move as source and target squares, an optional promotion piece and a score, and
 * applies it to a Board. Castling is carried as a king move onto its own rook's square: create
 * converts a two-file king step into that form, apply recognizes it to place king and rook, and
 * toNotation prints it as the usual king step. apply accepts only moves in the board's current
 * legal list. It updates the clocks, castling rights, en passant square, side to move and hash
 * history, then calls Board.updateStatus. Moves sort by descending score.
 */
package chess;

import app.pair.ObjectCodec;
import app.board.BoardSolver;
import chess.engine.Zobrist;
import app.error2.ArenaException;
import app.format.ScaledFormat;

public final class Move implements Comparable {
    public static final PieceType DEFAULT_PROMOTION = PieceType.QUEEN;
    public static final ObjectCodec moveHasher = new ObjectCodec(8);
    public int fromFile;
    public int fromRank;
    public PieceType promotion;
    public int score;
    public int toFile;
    public int toRank;

    /**
     * i and i2 are the source file and rank, i3 and i4 the target, and i5 the score. A king moving
     * two files is rewritten to target the corner: on 8 files, a king moving from file 4 to file 6
     * is stored as going to file 7, and to file 2 as going to file 0.
     */
    public static Move create(Board board, int i, int i2, int i3, int i4, PieceType pieceType, int i5) {
        Move move = new Move();
        if (board.pieceAt(i, i2) != null && board.pieceAt(i, i2).type == PieceType.KING && Math.abs(i - i3) == 2) {
            i3 = i3 > i ? board.files - 1 : 0;
        }
        move.fromFile = i;
        move.fromRank = i2;
        move.toFile = i3;
        move.toRank = i4;
        move.promotion = pieceType;
        move.score = i5;
        return move;
    }

    public final int hashCode() {
        // Packs the four coordinates into 6-bit fields, which stays free of collisions only while
        // each coordinate is below 64.
        int i = (this.fromFile << 18) | (this.fromRank << 12) | (this.toFile << 6) | this.toRank;
        PieceType pieceType = this.promotion;
        int ordinal = pieceType != null ? pieceType.ordinal() : 0;
        int score = this.score;
        // Mix the packed squares, promotion and score into one hash.
        int i1 = (i - ordinal - score) ^ (score >>> 13);
        int i2 = (ordinal - score - i1) ^ (i1 << 8);
        int i3 = (score - i1 - i2) ^ (i2 >>> 13);
        int i4 = (i1 - i2 - i3) ^ (i3 >>> 12);
        int i5 = (i2 - i3 - i4) ^ (i4 << 16);
        int i6 = (i3 - i4 - i5) ^ (i5 >>> 5);
        int i7 = (i4 - i5 - i6) ^ (i6 >>> 3);
        int i8 = (i5 - i6 - i7) ^ (i7 << 10);
        return (i8 >>> 15) ^ (i6 - i7 - i8);
    }

    /**
     * Equal moves must agree on every field, score included, in line with what hashCode mixes in.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Move)) {
            return false;
        }
        Move move = (Move) obj;
        return matches(move.fromFile, move.fromRank, move.toFile, move.toRank, move.promotion, move.score);
    }

    public final boolean matches(int i, int i2, int i3, int i4, PieceType pieceType, int i5) {
        return i == this.fromFile && i2 == this.fromRank && i3 == this.toFile && i4 == this.toRank && pieceType == this.promotion && i5 == this.score;
    }

    public final boolean apply(Board board) {
        // Rejects moves that are absent from the current legal list or played after the game has
        // ended; only the score may differ from the listed move.
        if (!board.containsMove(this.fromFile, this.fromRank, this.toFile, this.toRank, this.promotion)) {
            return false;
        }
        int i = this.fromFile;
        int i2 = this.fromRank;
        int i3 = this.toFile;
        int i4 = this.toRank;
        PieceType pieceType = this.promotion;
        Piece[] pieceArr = board.squares;
        Piece piece = pieceArr[(board.files * i2) + i];
        PieceType pieceType2 = piece.type;
        StoneColor stoneColor = piece.color;
        // Pawn moves and any move onto an occupied square reset the clock; this includes castling,
        // whose target square holds the player's own rook.
        if (pieceType2 != PieceType.PAWN) {
            if (pieceArr[(board.files * i4) + i3] == null) {
                board.halfMoveClock++;
            } else {
                board.halfMoveClock = 0;
            }
        } else {
            board.halfMoveClock = 0;
        }
        // A pawn reaching the first or last rank becomes the promotion piece, in the same color.
        if (pieceType2 == PieceType.PAWN && (i4 == 0 || i4 == board.ranks - 1)) {
            piece = Piece.of(stoneColor, pieceType);
        }
        // A king moving onto its own rook is castling: the king moves two files toward the rook,
        // and the rook lands on the square the king crossed. From file 4, with the rook on file 7
        // the king goes to 6 and the rook to 5; with the rook on file 0 the king goes to 2 and the
        // rook to 3.
        if (pieceType2 == PieceType.KING && pieceArr[(board.files * i4) + i3] != null && pieceArr[(board.files * i4) + i3].color == stoneColor && pieceArr[(board.files * i4) + i3].type == PieceType.ROOK) {
            pieceArr[(board.files * i2) + i] = null;
            pieceArr[(board.files * i4) + i3] = null;
            if (i3 < i) {
                pieceArr[((i2 * board.files) + i) - 2] = Piece.of(stoneColor, PieceType.KING);
                board.squares[(board.files * i2) + i + -1] = Piece.of(stoneColor, PieceType.ROOK);
            } else {
                pieceArr[((i2 * board.files) + i) + 2] = Piece.of(stoneColor, PieceType.KING);
                board.squares[(board.files * i2) + i + 1] = Piece.of(stoneColor, PieceType.ROOK);
            }
        } else {
            pieceArr[(board.files * i2) + i] = null;
            pieceArr[(board.files * this.toRank) + this.toFile] = piece;
        }
        // Ordinal 0 is king and 2 is rook. A king move drops both castling rights of its color. A
        // rook leaving a corner of its home rank (rank 0 for the first color, the last rank for
        // the second) drops the right on that side.
        int ordinal = pieceType2.ordinal();
        if (ordinal != 0) {
            if (ordinal == 2) {
                int ordinal2 = stoneColor.ordinal();
                int i6 = 0;
                if (ordinal2 != 0) {
                    if (ordinal2 == 1) {
                        i6 = board.ranks - 1;
                    } else {
                        throw new ArenaException("Side not implemented: " + stoneColor, (byte) 0);
                    }
                }
                if (i2 == i6) {
                    if (i == 0) {
                        board.setCastlingRights(stoneColor, false, false);
                    } else if (i == board.files - 1) {
                        board.setCastlingRights(stoneColor, true, false);
                    }
                }
            }
        } else {
            board.castlingRights.setCount(stoneColor, 0);
        }
        BoardSolver boardSolver = board.enPassantTarget;
        // An en passant capture lands on the empty skipped square, so the captured pawn is removed
        // from the target file on the mover's starting rank.
        if (boardSolver != null && pieceType2 == PieceType.PAWN && this.toFile == boardSolver.step && this.toRank == boardSolver.cursor) {
            board.squares[(board.files * this.fromRank) + this.toFile] = null;
        }
        // A two-rank pawn step records the skipped square at the midpoint, so ranks 1 to 3 give
        // rank 2; any other move clears the target.
        if (pieceType2 == PieceType.PAWN && Math.abs(this.fromRank - this.toRank) >= 2) {
            BoardSolver boardSolver2 = board.enPassantStore;
            board.enPassantTarget = boardSolver2;
            boardSolver2.step = this.fromFile;
            boardSolver2.cursor = (this.fromRank + this.toRank) >> 1;
        } else {
            board.enPassantTarget = null;
        }
        // Takes the next color in VALUES order, skipping colors with no piece left on the board.
        StoneColor stoneColor2 = StoneColor.VALUES[(stoneColor.ordinal() + 1) % StoneColor.VALUES.length];
        while (!board.hasPieces(stoneColor2)) {
            stoneColor2 = StoneColor.VALUES[(stoneColor2.ordinal() + 1) % StoneColor.VALUES.length];
        }
        board.sideToMove = stoneColor2;
        int i7 = board.plyCount + 1;
        board.plyCount = i7;
        // Once the ply count reaches 100, the history shifts left by one slot and the newest hash
        // goes to index 99. updateStatus runs only after the hash is stored, because the
        // repetition check reads it.
        if (i7 >= 100) {
            long[] jArr = board.positionHashes;
            System.arraycopy(jArr, 1, jArr, 0, 99);
        }
        board.positionHashes[Math.min(board.plyCount, 99)] = Zobrist.hash(board);
        board.updateStatus();
        return true;
    }

    /**
     * Higher scores sort first. At equal score a promotion sorts before no promotion, and a higher
     * PieceType ordinal before a lower one. Last, the packed squares sort in ascending order.
     */
    public final int compareTo(Object obj) {
        Move move = (Move) obj;
        int i = move.score - this.score;
        if (i != 0) {
            return i;
        }
        PieceType pieceType = this.promotion;
        PieceType pieceType2 = move.promotion;
        if (pieceType != pieceType2) {
            if (pieceType == null) {
                return 1;
            }
            if (pieceType2 == null) {
                return -1;
            }
            return pieceType2.ordinal() - this.promotion.ordinal();
        }
        return ((((this.fromFile << 18) | (this.fromRank << 12)) | (this.toFile << 6)) | this.toRank) - ((move.toRank | ((move.fromFile << 18) | (move.fromRank << 12))) | (move.toFile << 6));
    }

    /**
     * Given a board whose source square holds a king and whose target holds that king's own rook,
     * prints fixed castling text. Rank 0 gives the e1 forms and any other rank the e8 forms; a
     * target file above the source means king side. Otherwise prints both square labels, then the
     * promotion symbol unless it is queen, then a colon and the score when z is set.
     */
    public final String toNotation(Board board, boolean z) {
        if (board != null) {
            Piece pieceAt = board.pieceAt(this.fromFile, this.fromRank);
            Piece pieceAt2 = board.pieceAt(this.toFile, this.toRank);
            if (pieceAt != null && pieceAt.type == PieceType.KING && pieceAt2 != null && pieceAt2.color == pieceAt.color && pieceAt2.type == PieceType.ROOK) {
                if (this.toFile > this.fromFile) {
                    return this.fromRank <= 0 ? "e1g1" : "e8g8";
                }
                return this.fromRank <= 0 ? "e1c1" : "e8c8";
            }
        }
        return BoardSolver.toLabel(this.fromFile, this.fromRank) + BoardSolver.toLabel(this.toFile, this.toRank) + (this.promotion != null && this.promotion != PieceType.QUEEN ? String.valueOf(this.promotion.symbol) : "") + (z ? ":" + ScaledFormat.SIGNED_HUNDREDS.formatLong((long) this.score) : "");
    }

    /**
     * With no board given, castling prints as the raw king-to-rook squares, followed by the score.
     */
    public final String toString() {
        return toNotation(null, true);
    }
}

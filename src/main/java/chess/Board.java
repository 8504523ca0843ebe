/*
 * Holds a chess position on a files-by-ranks grid stored row-major in squares. It also holds the
 * side to move, the clocks, castling rights, the en passant square and a rolling history of
 * position hashes. updateStatus is the hub: it asks the shared searcher to refill legalMoves, then
 * derives the draw flags, check, checkmate and stalemate from the squares and the history.
 * Move.apply changes the fields and then calls updateStatus, and containsMove, isGameOver and
 * describeResult read the results. The flags and the move list are therefore only current after
 * updateStatus has run.
 */
package chess;

import app.collect.ObjectList;
import app.collect.RankedList;
import app.pair.ObjectCodec;
import app.board.BoardSolver;
import app.crash.Diagnostics;
import app.ui13.GameBase;
import chess.engine.OneShot;
import chess.engine.Searcher;
import chess.engine.SearcherHolder;
import app.error2.ArenaException;

public final class Board {
    /**
     * Filled in place by updateStatus and read by containsMove; being final, the same list object
     * serves for the board's whole life.
     */
    public final MoveList legalMoves;
    /**
     * Hashes of recent positions, oldest first. Move.apply keeps at most 100 entries, writes at
     * index min(plyCount, 99) and shifts left once full, and updateStatus compares the newest
     * entry against the rest.
     */
    public long[] positionHashes;
    public boolean repetitionDraw, fiftyMoveDraw, insufficientMaterial, stalemate, checkmate;
    public boolean inCheck;
    public StoneColor sideToMove;
    /**
     * Row-major: the piece on file f, rank r sits at files * r + f, and null means empty. On an
     * 8x8 board, file 4, rank 0 is index 4 and file 4, rank 7 is index 60.
     */
    public Piece[] squares;
    public int files, ranks;
    public int halfMoveClock, plyCount;
    /**
     * Null when no en passant capture is possible. Otherwise step is the file and cursor the rank
     * of the square a pawn skipped, and the object is this board's own enPassantStore.
     */
    public BoardSolver enPassantTarget;
    /**
     * Per-color castling bits, read through rankOf and written through setCount; see
     * setCastlingRights for the bit meanings.
     */
    public RankedList castlingRights;
    /**
     * Reused as the en passant target, so copying a board or applying a move never shares this
     * object with another board.
     */
    public final BoardSolver enPassantStore = new BoardSolver(1);
    public static final ObjectCodec pieceHasher = new ObjectCodec(7);

    /**
     * squares, files and ranks are not set here and must be assigned before copyFrom, updateStatus
     * or any square lookup runs.
     */
    public Board() {
        MoveList moves1 = new MoveList();
        moves1.moves = new ObjectList(256, true);
        legalMoves = moves1;
    }

    /**
     * Copies ranks * files squares, using this board's own dimensions, into this board's existing
     * squares array, so both boards must already have the same size. The hash history goes into a
     * fresh array, castling rights into a fresh RankedList and the en passant square into this
     * board's own store, so later moves on either board leave the other unchanged. The status
     * flags are copied and then recomputed by updateStatus.
     */
    public final void copyFrom(Board other) {
        int i = 0;
        int i1 = 0;
        for (int i2 = 0; i2 < this.ranks; i2++) {
            for (int i3 = 0; i3 < this.files; i3++) {
                this.squares[i1] = other.squares[i1];
                i1++;
            }
        }
        this.plyCount = other.plyCount;
        this.halfMoveClock = other.halfMoveClock;
        long[] jArr = other.positionHashes;
        this.positionHashes = new long[jArr.length];
        System.arraycopy(jArr, 0, this.positionHashes, 0, jArr.length);
        this.sideToMove = other.sideToMove;
        this.castlingRights = new RankedList(2);
        while (true) {
            ObjectList objectList = other.castlingRights.list;
            if (i >= objectList.size) {
                break;
            }
            StoneColor stoneColor = (StoneColor) objectList.get(i);
            this.castlingRights.setCount(stoneColor, other.castlingRights.rankOf(stoneColor));
            i++;
        }
        if (other.enPassantTarget != null) {
            BoardSolver boardSolver = this.enPassantStore;
            this.enPassantTarget = boardSolver;
            BoardSolver boardSolver2 = other.enPassantTarget;
            boardSolver.step = boardSolver2.step;
            boardSolver.cursor = boardSolver2.cursor;
        } else {
            this.enPassantTarget = null;
        }
        this.repetitionDraw = other.repetitionDraw;
        this.fiftyMoveDraw = other.fiftyMoveDraw;
        this.insufficientMaterial = other.insufficientMaterial;
        this.stalemate = other.stalemate;
        this.checkmate = other.checkmate;
        this.inCheck = other.inCheck;
        updateStatus();
    }

    /**
     * Clears and refills legalMoves through the shared searcher, then sets the fifty-move,
     * repetition and material flags. Next it finds the king of the side to move and tests whether
     * any opposing piece attacks it. Finally it decides checkmate or stalemate from the move count
     * and the check. If the search throws, the error is logged and legalMoves stays empty.
     */
    public final void updateStatus() {
        MoveList moveList = this.legalMoves;
        moveList.moves.clear();
        try {
            Searcher searcher = SearcherHolder.searcher;
            OneShot oneShot = Searcher.oneShot;
            oneShot.started = false;
            searcher.search(oneShot, this, moveList, 0);
        } catch (Exception e) {
            Diagnostics.logSevere("Error obtaining chess moves (engine disposed?).", e);
        }
        // 100 half-moves without a capture or pawn move equal fifty full moves.
        this.fiftyMoveDraw = this.halfMoveClock >= 100;
        // The newest hash sits at index plyCount, capped at 99. With plyCount 4, min is 5, so
        // hashes[4] is compared with hashes[0..3]. i counts the newest position itself, so two
        // earlier matches make 3 and set the repetition draw.
        int min = Math.min(this.plyCount + 1, 100);
        int i = 1;
        if (min > 0) {
            long j = this.positionHashes[min - 1];
            i = 1;
            for (int i2 = 0; i2 < min - 1; i2++) {
                if (j == this.positionHashes[i2]) {
                    i++;
                }
            }
        }
        this.repetitionDraw = i >= 3;
        int countPieces = countPieces(PieceType.QUEEN) + countPieces(PieceType.ROOK) + countPieces(PieceType.PAWN);
        int countPieces2 = countPieces(PieceType.BISHOP);
        int countPieces3 = countPieces(PieceType.KNIGHT);
        // The counts cover both colors. With no queens, rooks or pawns, a lone knight, a lone
        // bishop or nothing at all is a draw; two bishops, two knights, or a bishop with a knight
        // are not.
        this.insufficientMaterial = countPieces == 0 && (((countPieces2 == 0 && countPieces3 <= 1) || (countPieces2 <= 1 && countPieces3 == 0)));
        // i3 becomes the square index of the first king of the side to move, or stays -1 if there
        // is none.
        int i3 = -1;
        int i4 = 0;
        while (true) {
            Piece[] pieceArr = this.squares;
            if (i4 >= pieceArr.length) {
                break;
            } else if (pieceArr[i4] != null && pieceArr[i4].color == this.sideToMove && pieceArr[i4].type == PieceType.KING) {
                i3 = i4;
                break;
            } else {
                i4++;
            }
        }
        if (i3 >= 0) {
            // The king's file and rank come from its row-major index; index 60 on 8 files gives
            // file 4, rank 7.
            int i5 = i3 % this.files;
            int i6 = i3 / this.files;
            this.inCheck = false;
            // i7 and i8 hold the file and rank of square i9. They advance at the end of the loop
            // in the same row-major order, so they stay in step with i9.
            int i7 = 0;
            int i8 = 0;
            // Walk the board and test whether any opposing piece attacks the king.
            for (int i9 = 0; i9 < this.squares.length; i9++) {
                Piece piece = this.squares[i9];
                if (piece != null && piece.color != this.sideToMove) {
                    // Ordinals follow PieceType's declaration order: 0 king (skipped), 1 queen, 2
                    // rook, 3 bishop, 4 knight, 5 pawn.
                    int ordinal = piece.type.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
                            PieceType pieceType = piece.type;
                            // Each ray walks outward from the attacker and tests the king's square
                            // before it tests occupancy. The king therefore ends the ray with a
                            // check, while any other piece blocks it.
                            if (pieceType == PieceType.ROOK || pieceType == PieceType.QUEEN) {
                                int i10 = i7 + 1;
                                while (i10 < this.files) {
                                    if (i5 != i10 || i6 != i8) {
                                        Piece pieceAt = pieceAt(i10, i8);
                                        if (pieceAt != null) {
                                            break;
                                        }
                                        i10++;
                                    } else {
                                        this.inCheck = true;
                                        break;
                                    }
                                }
                                for (int i11 = i7 - 1; i11 >= 0; i11--) {
                                    if (i5 == i11 && i6 == i8) {
                                        this.inCheck = true;
                                        break;
                                    }
                                    Piece pieceAt2 = pieceAt(i11, i8);
                                    if (pieceAt2 != null) {
                                        break;
                                    }
                                }
                                for (int i12 = i8 + 1; i12 < this.ranks; i12++) {
                                    if (i5 == i7 && i6 == i12) {
                                        this.inCheck = true;
                                        break;
                                    }
                                    Piece pieceAt3 = pieceAt(i7, i12);
                                    if (pieceAt3 != null) {
                                        break;
                                    }
                                }
                                for (int i13 = i8 - 1; i13 >= 0; i13--) {
                                    if (i5 == i7 && i6 == i13) {
                                        this.inCheck = true;
                                        break;
                                    }
                                    Piece pieceAt4 = pieceAt(i7, i13);
                                    if (pieceAt4 != null) {
                                        break;
                                    }
                                }
                            }
                            PieceType pieceType2 = piece.type;
                            // A queen runs both this block and the orthogonal one above, which
                            // covers all eight directions.
                            if (pieceType2 == PieceType.BISHOP || pieceType2 == PieceType.QUEEN) {
                                int i14 = i7 + 1;
                                int i15 = i8 + 1;
                                while (true) {
                                    if (i14 >= this.files || i15 >= this.ranks) {
                                        break;
                                    } else if (i5 == i14 && i6 == i15) {
                                        this.inCheck = true;
                                        break;
                                    } else {
                                        Piece pieceAt5 = pieceAt(i14, i15);
                                        if (pieceAt5 != null) {
                                            break;
                                        } else {
                                            i14++;
                                            i15++;
                                        }
                                    }
                                }
                                int i16 = i7 - 1;
                                int i17 = i8 + 1;
                                while (true) {
                                    if (i16 < 0 || i17 >= this.ranks) {
                                        break;
                                    } else if (i5 == i16 && i6 == i17) {
                                        this.inCheck = true;
                                        break;
                                    } else {
                                        Piece pieceAt6 = pieceAt(i16, i17);
                                        if (pieceAt6 != null) {
                                            break;
                                        } else {
                                            i16--;
                                            i17++;
                                        }
                                    }
                                }
                                int i18 = i7 - 1;
                                int i19 = i8 - 1;
                                while (true) {
                                    if (i18 < 0 || i19 < 0) {
                                        break;
                                    } else if (i5 == i18 && i6 == i19) {
                                        this.inCheck = true;
                                        break;
                                    } else {
                                        Piece pieceAt7 = pieceAt(i18, i19);
                                        if (pieceAt7 != null) {
                                            break;
                                        } else {
                                            i18--;
                                            i19--;
                                        }
                                    }
                                }
                                int i20 = i7 + 1;
                                int i21 = i8 - 1;
                                while (true) {
                                    if (i20 >= this.files || i21 < 0) {
                                        break;
                                    } else if (i5 == i20 && i6 == i21) {
                                        this.inCheck = true;
                                        break;
                                    } else {
                                        Piece pieceAt8 = pieceAt(i20, i21);
                                        if (pieceAt8 != null) {
                                            break;
                                        } else {
                                            i20++;
                                            i21--;
                                        }
                                    }
                                }
                            }
                        } else if (ordinal == 4) {
                            // Knight attacks: the king must stand two files and one rank away, or
                            // one file and two ranks away, which gives eight possible squares.
                            if (i5 == i7 - 2 && i6 == i8 - 1) {
                                this.inCheck = true;
                            }
                            if (i5 == i7 - 2 && i6 == i8 + 1) {
                                this.inCheck = true;
                            }
                            if (i5 == i7 - 1 && i6 == i8 - 2) {
                                this.inCheck = true;
                            }
                            if (i5 == i7 - 1 && i6 == i8 + 2) {
                                this.inCheck = true;
                            }
                            if (i5 == i7 + 1 && i6 == i8 - 2) {
                                this.inCheck = true;
                            }
                            if (i5 == i7 + 1 && i6 == i8 + 2) {
                                this.inCheck = true;
                            }
                            if (i5 == i7 + 2 && i6 == i8 - 1) {
                                this.inCheck = true;
                            }
                            if (i5 == i7 + 2 && i6 == i8 + 1) {
                                this.inCheck = true;
                            }
                        } else if (ordinal == 5) {
                            // White pawns attack one rank up and black pawns one rank down, each
                            // on the two adjacent files. A white pawn on file 3, rank 1 checks a
                            // king on file 2 or 4 of rank 2.
                            if (piece.color == StoneColor.WHITE) {
                                if ((i5 == i7 - 1 && i6 == i8 + 1) || (i5 == i7 + 1 && i6 == i8 + 1)) {
                                    this.inCheck = true;
                                }
                            } else if ((i5 == i7 - 1 && i6 == i8 - 1) || (i5 == i7 + 1 && i6 == i8 - 1)) {
                                this.inCheck = true;
                            }
                        } else {
                            // Reached only for an ordinal beyond the six handled above.
                            throw new ArenaException("Cast not implemented: " + piece.type, (byte) 0);
                        }
                    }
                }
                // One attacker is enough, so the scan stops at the first check.
                if (this.inCheck) {
                    break;
                }
                i7++;
                if (i7 >= this.files) {
                    i8++;
                    i7 = 0;
                }
            }
        } else {
            // Without a king of the side to move there is no check, so the outcome below depends
            // only on the move list and the draw flags.
            Diagnostics.logDebug("No king found for " + this.sideToMove);
            this.inCheck = false;
        }
        // Any legal move rules out both mate and stalemate; the other draw flags keep the values
        // set above.
        if (this.legalMoves.moves.size > 0) {
            this.stalemate = false;
            this.checkmate = false;
            return;
        }
        if (!this.inCheck) {
            this.checkmate = false;
            // With no moves and no check, stalemate is reported only when no other draw flag
            // already ends the game, so describeResult names that draw instead.
            this.stalemate = !this.fiftyMoveDraw && !this.repetitionDraw && !this.insufficientMaterial;
            return;
        }
        this.stalemate = false;
        this.checkmate = true;
    }

    /**
     * Counts pieces of the given type for both colors together, over ranks * files squares.
     */
    public final int countPieces(PieceType pieceType) {
        int i = 0;
        for (int i2 = 0; i2 < this.ranks; i2++) {
            for (int i3 = 0; i3 < this.files; i3++) {
                if (pieceAt(i3, i2) != null && pieceType == pieceAt(i3, i2).type) {
                    i++;
                }
            }
        }
        return i;
    }

    public final boolean hasPieces(StoneColor stoneColor) {
        for (int i = 0; i < this.ranks; i++) {
            for (int i2 = 0; i2 < this.files; i2++) {
                if (pieceAt(i2, i) != null && stoneColor == pieceAt(i2, i).color) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * i is the file and i2 the rank; callers must keep i within 0..files-1 and i2 within
     * 0..ranks-1, since only the array bounds are checked.
     */
    public final Piece pieceAt(int i, int i2) {
        return this.squares[(this.files * i2) + i];
    }

    /**
     * Searches only the list built by the last updateStatus and reports no match once the game is
     * over. Each move is compared with its own score, so the score never affects the match.
     */
    public final boolean containsMove(int i, int i2, int i3, int i4, PieceType pieceType) {
        if (isGameOver()) {
            return false;
        }
        for (int i5 = 0; i5 < this.legalMoves.moves.size; i5++) {
            Move move = this.legalMoves.get(i5);
            if (move.matches(i, i2, i3, i4, pieceType, move.score)) {
                return true;
            }
        }
        return false;
    }

    public final boolean canCastle(StoneColor stoneColor, boolean z) {
        // When z is true the king-side bit 1 is tested, otherwise the queen-side bit 2.
        return (this.castlingRights.rankOf(stoneColor) & (z ? 1 : 2)) != 0;
    }

    // Bit 1 is the king-side right, bit 2 the queen-side right.
    public final void setCastlingRights(StoneColor stoneColor, boolean z, boolean z2) {
        // Sets or clears one bit. 254 and 253 clear bit 1 and bit 2 within the low byte, so with
        // rights 3, clearing the king side leaves 2.
        if (z2) {
            this.castlingRights.setCount(stoneColor, this.castlingRights.rankOf(stoneColor) | (z ? 1 : 2));
        } else {
            this.castlingRights.setCount(stoneColor, this.castlingRights.rankOf(stoneColor) & (z ? 254 : 253));
        }
    }

    public final boolean isGameOver() {
        return this.stalemate || this.repetitionDraw || this.fiftyMoveDraw || this.insufficientMaterial || this.checkmate;
    }

    /**
     * Returns a translation key with default text, or null while the game goes on. Flags are
     * checked in the order stalemate, repetition, fifty moves, material, checkmate. On checkmate
     * the side to move is the mated one, so the other color is named as winner.
     */
    public final String describeResult() {
        if (isGameOver()) {
            if (this.stalemate) {
                return "Stalemate[i18n]: Stalemate";
            }
            return this.repetitionDraw ? "DrawByRepetition[i18n]: Draw by Repetition" : this.fiftyMoveDraw ? "DrawBy50MoveRule[i18n]: Draw by Fifty-Move Rule" : this.insufficientMaterial ? "NotEnoughMaterial[i18n]: Not enough Material" : this.checkmate ? GameBase.translateFormat("XWonByCheckmate[i18n]: {0} won by Checkmate", this.sideToMove == StoneColor.WHITE ? StoneColor.BLACK : StoneColor.WHITE) : "UnknownDraw[i18n]: Unknown Draw";
        }
        return null;
    }

    /**
     * Prints ranks from the top down, with fixed a-h file labels and borders sized for eight
     * files. Below the grid come the status, ply count, side to move, castling rights, en passant
     * square and half-move clock.
     */
    public final String toString() {
        int i = this.ranks - 1;
        String str = "     a   b   c   d   e   f   g   h  \n   +---+---+---+---+---+---+---+---+\n";
        while (i >= 0) {
            int rank = i + 1;
            String row = str + " " + rank + " | ";
            for (int i1 = 0; i1 < this.files; i1++) {
                Piece pieceAt = pieceAt(i1, i);
                row = row + (pieceAt != null ? pieceAt.toChar() : ' ') + " | ";
            }
            str = row + rank + "\n" + "   +---+---+---+---+---+---+---+---+\n";
            i--;
        }
        str = str + "     a   b   c   d   e   f   g   h\n\n";
        return str + "Status: " + (isGameOver() ? GameBase.translate(describeResult()) : "ongoing...") + "\n"
                + "Move Count: " + this.plyCount + " (half)\n"
                + "Side to Move: " + this.sideToMove + "\n"
                + "White:  O-O: " + (canCastle(StoneColor.WHITE, true) ? "yes" : "no")
                + "   O-O-O: " + (canCastle(StoneColor.WHITE, false) ? "yes" : "no") + "\n"
                + "Black:  O-O: " + (canCastle(StoneColor.BLACK, true) ? "yes" : "no")
                + "   O-O-O: " + (!canCastle(StoneColor.BLACK, false) ? "no" : "yes") + "\n"
                + "En Passant: " + (this.enPassantTarget != null ? "yes (" + this.enPassantTarget + ")" : "no") + "\n"
                + "50-Move Rule: " + this.halfMoveClock + "\n";
    }
}

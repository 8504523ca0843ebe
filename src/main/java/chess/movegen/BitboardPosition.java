/*
 * Builds a bitboard copy of a Board and generates the moves of the side to move into a reusable
 * MoveList. Each piece type and each color has its own 64-bit set, with bit row*8+column marking a
 * square, so a piece is found by intersecting a type set with a color set. generateMoves first
 * adds en passant candidates, then either all piece moves plus castling or, under check, king
 * escapes and single-check captures or blocks, then drops moves that break a pin or expose the
 * king through en passant, and sorts the rest by score. removePiece and togglePiece edit the sets
 * in place, and copyFrom clones a position into an existing object.
 */
package chess.movegen;

import app.error2.ArenaException;
import app.board.BoardSolver;
import chess.Board;
import chess.Piece;
import chess.PieceType;
import chess.StoneColor;

import java.util.Arrays;

public final class BitboardPosition {
    
    /**
     * One set per piece type for both colors; a set bit means a piece of that type stands on that
     * square, and whitePieces or blackPieces gives its color.
     */
    public long pawns;
    public long knights;
    public long bishops;
    public long rooks;
    public long queens;
    public long kings;
    
    /**
     * Occupancy by color; removePiece treats any occupied square not in whitePieces as black.
     */
    public long whitePieces;
    public long blackPieces;
    
    public boolean whiteToMove;
    /**
     * Square index of the en passant target, or 0 when there is none; generateMoves reads 0 as
     * absent.
     */
    public int enPassantSquare;
    /**
     * Bits sit on corner squares 0 and 7 for white and 56 and 63 for black, set by the constructor
     * from Board.canCastle.
     */
    public long castlingRights; // square of the rook for the castling
    
    /**
     * Scans the board row by row with a running index, so index equals row * 8 + column; a piece
     * type outside the six handled ones throws ArenaException.
     */
    public BitboardPosition(Board board) {
        long pawns = 0;
        long knights = 0;
        long bishops = 0;
        long rooks = 0;
        long queens = 0;
        long kings = 0;
        
        long whitePieces = 0;
        long blackPieces = 0;

        int index = 0;
        for (int row = 0; row < 8; row++) {
            for (int column = 0; column < 8; column++) {
                Piece piece = board.pieceAt(column, row);
                if (piece != null) {
                    long mask = 1L << index;
                    switch (piece.type) {
                        case PAWN ->   pawns |= mask;   
                        case KNIGHT -> knights |= mask;
                        case BISHOP -> bishops |= mask;
                        case ROOK ->   rooks |= mask;
                        case QUEEN ->  queens |= mask;
                        case KING ->   kings |= mask;
                        default -> throw new ArenaException("Piece type not implemented: " + piece.type, 0);
                    };
                    // Anything not white is recorded as black.
                    if (piece.color == StoneColor.WHITE) whitePieces |= mask;
                    else                                 blackPieces |= mask;
                }
                index++;
            }
        }
        
        boolean whiteToMove = board.sideToMove == StoneColor.WHITE;
        
        BoardSolver enPassantTarget = board.enPassantTarget;
        // Stays 0 when the board has no target, which generateMoves reads as no en passant.
        int enPassantSquare = 0;
        // square index is row * 8 + column
        if (enPassantTarget != null) enPassantSquare = enPassantTarget.cursor << 3 | enPassantTarget.step;
                
        long castlingRights = 0;
        // The true flag maps to the rook square on column 7 and false to column 0; black uses the
        // same columns on row 7, squares 63 and 56.
        if (board.canCastle(StoneColor.WHITE, true)) castlingRights |= 1L << 7;
        if (board.canCastle(StoneColor.WHITE, false)) castlingRights |= 1L << 0;
        
        if (board.canCastle(StoneColor.BLACK, true)) castlingRights |= 1L << 63;
        if (board.canCastle(StoneColor.BLACK, false)) castlingRights |= 1L << 56;
        
        this.pawns = pawns;
        this.knights = knights;
        this.bishops = bishops;
        this.rooks = rooks;
        this.queens = queens;
        this.kings = kings;
        
        this.whitePieces = whitePieces;
        this.blackPieces = blackPieces;
        
        this.whiteToMove = whiteToMove;
        this.enPassantSquare = enPassantSquare;
        this.castlingRights = castlingRights;
    }
    
    /**
     * Clears the piece on the square from its type set and its color set; an empty square returns
     * at once, so removing twice does nothing more. Type sets are tested from pawn to king and the
     * first match wins; XOR clears the bit because it is known to be set.
     */
    public final void removePiece(int square) {
        if (!Bitboard.contains(square, getOccupied())) return;
        
        PieceType type = null;
        
        if (Bitboard.contains(square, pawns)) {
            type = PieceType.PAWN;
        } else if (Bitboard.contains(square, knights)) {
            type = PieceType.KNIGHT;
        } else if (Bitboard.contains(square, bishops)) {
            type = PieceType.BISHOP;
        } else if (Bitboard.contains(square, rooks)) {
            type = PieceType.ROOK;
        } else if (Bitboard.contains(square, queens)) {
            type = PieceType.QUEEN;
        } else if (Bitboard.contains(square, kings)) {
            type = PieceType.KING;
        }
        
        long mask = 1L << square;
        
        switch (type) {
            case PAWN ->   pawns ^= mask;
            case KNIGHT -> knights ^= mask;
            case BISHOP -> bishops ^= mask;
            case ROOK ->   rooks ^= mask;
            case QUEEN ->  queens ^= mask;
            case KING ->   kings ^= mask;
            default -> throw new ArenaException("Role missing: " + type, 0);
        };
        
        // Any occupied square not in whitePieces is taken as black.
        if (Bitboard.contains(square, whitePieces)) whitePieces ^= mask;
        else blackPieces ^= mask;
    }

    /**
     * Places a piece of the given color and type on the square, replacing anything there. Because
     * removePiece clears the square first, the XOR below sets the bit rather than toggling it off;
     * e.g. a white knight on 1 replaced by a black bishop leaves bit 1 only in bishops and
     * blackPieces.
     */
    public final void togglePiece(int square, boolean white, PieceType type) {
        removePiece(square);
        
        long mask = 1L << square;

        switch (type) {
            case PAWN ->   pawns ^= mask;
            case KNIGHT -> knights ^= mask;
            case BISHOP -> bishops ^= mask;
            case ROOK ->   rooks ^= mask;
            case QUEEN ->  queens ^= mask;
            case KING ->   kings ^= mask;
            default -> throw new ArenaException("Role missing: " + type, 0);
        };

        if (white) whitePieces ^= mask;
        else       blackPieces ^= mask;
    }
    
    public final long getOccupied() {
        return whitePieces | blackPieces;
    }
    
    public final long getColorOccupancy(boolean white) {
        return white ? whitePieces : blackPieces;
    }
    
    /**
     * Fills moveList from index 0, overwriting earlier contents, and returns it sorted.
     */
    public final void generateMoves(MoveList moveList) {
        moveList.size = 0;
                
        Move[] moves = moveList.moves;
        
        // En passant candidates are added before the check test, so they appear in or out of
        // check; the filter further down removes any that leave the king attacked.
        if (enPassantSquare != 0) {
            // Looking up the opponent's pawn attack table from the target square gives the squares
            // from which our pawn would attack it.
            long ourPawns = getColorOccupancy(whiteToMove) & pawns;
            // our pawns that attack the en passant square
            long attackers = ourPawns & (whiteToMove ?
                    Bitboard.BLACK_PAWN_ATTACKS[enPassantSquare] :
                    Bitboard.WHITE_PAWN_ATTACKS[enPassantSquare]);
            
            while (attackers != 0) {
                int square = Long.numberOfTrailingZeros(attackers);
                // Written straight into the next preallocated Move, since MoveList.add would mark
                // it REGULAR.
                moves[moveList.size++].init(this, MoveType.EN_PASSANT, PieceType.PAWN, square, enPassantSquare, null);
                attackers &= attackers - 1;
            }
        }
        
        long kings = this.kings & getColorOccupancy(whiteToMove);
        
        int kingSquare = Long.numberOfTrailingZeros(kings);
        
        // Every enemy piece attacking the king with the current occupancy.
        long checkers = Bitboard.attackers(this, kingSquare, !whiteToMove, getOccupied());
        
        if (checkers == 0) {
            // Any square not holding our own piece is a target, so quiet moves and captures are
            // generated together.
            long targets = ~getColorOccupancy(whiteToMove);
            generateCaptures(targets, moveList);
            generateKingMoves(kingSquare, targets, moveList);
            
            long occ = getOccupied();
            // Keeps only rights on our own back rank, rank 0 for white and 7 for black, so the
            // opponent's rights are ignored.
            long castlingRights = this.castlingRights & Bitboard.RANKS[whiteToMove? 0 : 7];
            while (castlingRights != 0) {
                int rookSquare = Long.numberOfTrailingZeros(castlingRights);

                // Every square strictly between king and rook must be empty.
                if ((occ & Bitboard.BETWEEN[kingSquare][rookSquare]) == 0) {
                    // The king lands on file 2 when the rook is on a lower square and on file 6
                    // otherwise, on the king's own rank; e.g. king 4 with rook 0 targets 2, with
                    // rook 7 targets 6.
                    int direction = rookSquare < kingSquare ? 2 : 6;

                    int targetKingSquare = Bitboard.combineFileRank(direction, kingSquare);
                    long kingBetweenAndTarget = Bitboard.BETWEEN[kingSquare][targetKingSquare] | 1L << targetKingSquare;
                    // The king is taken off the occupancy so a slider aiming at it still counts as
                    // attacking the squares behind it on the same line.
                    long occIgnoringKingTemp = occ ^ (1L << kingSquare);

                    // The king's square, each square it passes and its landing square must all be
                    // free of attack; e.g. king 4 to 6 checks 4, 5 and 6.
                    long notAttacked = kingBetweenAndTarget | (1L << kingSquare);
                    boolean okay = true;
                    while (notAttacked != 0) {
                        int square = Long.numberOfTrailingZeros(notAttacked);
                        if (Bitboard.attackers(this, square, !whiteToMove, occIgnoringKingTemp) != 0) {
                            okay = false;
                            break;
                        }
                        notAttacked &= notAttacked - 1;
                    }
                    if (!okay) {
                        // Advances to the next rook here because continue skips the advance at the
                        // loop end.
                        castlingRights &= castlingRights - 1;
                        continue;
                    }
                    // Castling is stored with the rook square as its destination.
                    moves[moveList.size++].init(this, MoveType.CASTLING, PieceType.KING, kingSquare, rookSquare, null);
                }

                castlingRights &= castlingRights - 1;
            }
        } else {
            long blockers = 0;
            // XOR acts as a union because a square holds only one piece type.
            long sliderCheckers = (bishops ^ rooks ^ queens) & checkers;
            
            while (sliderCheckers != 0) {
                int square = Long.numberOfTrailingZeros(sliderCheckers);
                // The whole line through king and slider except the slider's square is barred to
                // the king, so it cannot step back along the check ray, which the attack test in
                // generateKingMoves misses because the king itself blocks that ray; the checker's
                // square stays open for capture.
                blockers |= Bitboard.LINE[kingSquare][square] ^ 1L << square;
                
                sliderCheckers &= sliderCheckers - 1;
            }
            
            generateKingMoves(kingSquare, ~getColorOccupancy(whiteToMove) & ~blockers, moveList);
            
            // With exactly one checker other pieces may capture it or block between it and the
            // king; with two or more only king moves remain.
            if (((checkers - 1) & checkers) == 0) {
                int square = Long.numberOfTrailingZeros(checkers);
                long attackers = checkers | Bitboard.BETWEEN[kingSquare][square];
                generateCaptures(attackers, moveList);
            }
        }
        
        long occ = getOccupied();
        long potentialPinners = getColorOccupancy(!whiteToMove);
        long pinned = 0;
        
        
        // Occupancy 0 gives full rays to the board edge, so enemy sliders behind other pieces are
        // still found as potential pinners.
        long rays = Bitboard.rookAttacks(kingSquare, 0) & (queens ^ rooks);
        rays |= Bitboard.bishopAttacks(kingSquare, 0) & (queens ^ bishops);
        
        rays &= potentialPinners;
        
        while (rays != 0) {
            int square = Long.numberOfTrailingZeros(rays);
            // a single piece between king and slider is pinned
            long pinnedInThisRay = Bitboard.BETWEEN[kingSquare][square] & occ;
            
            // Exactly one piece between king and slider counts as pinned; two or more means no
            // pin, and zero adds nothing. The piece may be an enemy one, which the filter ignores
            // by testing our own color.
            if (((pinnedInThisRay - 1) & pinnedInThisRay) == 0) pinned |= pinnedInThisRay;
            rays &= rays - 1;
        }
        
        // The filter runs only when a pinned piece exists or en passant moves may be present.
        if (pinned != 0 || enPassantSquare != 0) {
            // Walking from the end means the entry swapped into position i has already been
            // checked and kept, so no move is skipped.
            for (int i = moveList.size-1; i >= 0; i--) {
                Move move = moveList.get(i);
                boolean doRemove;
                switch (move.type) {
                    case EN_PASSANT -> {
                        // Occupancy after the capture: our pawn leaves from, the captured pawn on
                        // to's file and from's rank vanishes, and our pawn lands on to.
                        occ = getOccupied();
                        occ ^= 1L << move.from;
                        occ ^= 1L << Bitboard.combineFileRank(move.to, move.from);
                        occ |=  1L << move.to;
                        
                        // After removing both pawns and placing ours, any enemy slider seeing the
                        // king, or any enemy knight or remaining pawn attacking it, makes the en
                        // passant illegal.
                        rays = Bitboard.rookAttacks(kingSquare, occ) & getColorOccupancy(!whiteToMove) & (rooks ^ queens);
                        rays |= Bitboard.bishopAttacks(kingSquare, occ) & getColorOccupancy(!whiteToMove) & (bishops ^ queens);
                        rays |= Bitboard.KNIGHT_ATTACKS[kingSquare] & getColorOccupancy(!whiteToMove) & knights;
                        // Our own pawn table from the king square finds enemy pawns attacking it;
                        // & occ drops the captured pawn, which is still in pawns.
                        rays |= (whiteToMove ? Bitboard.WHITE_PAWN_ATTACKS[kingSquare] : Bitboard.BLACK_PAWN_ATTACKS[kingSquare]) & getColorOccupancy(!whiteToMove) & pawns & occ;

                        // Since every attacker type but the king is tested, this also removes an
                        // en passant that does not resolve an existing check.
                        doRemove = rays != 0;
                    }
                    case REGULAR -> {
                        // A pinned piece may only move along the line through the king; e.g. king
                        // on 4 with our rook on 20 pinned by a rook on 60 keeps 20 to 28 and loses
                        // 20 to 21. King moves are REGULAR too, but the king is never in pinned.
                        boolean isMoveNotOnPin = Bitboard.contains(kingSquare, Bitboard.LINE[move.from][move.to]);
                        doRemove = Bitboard.contains(move.from, getColorOccupancy(whiteToMove) & pinned) && !isMoveNotOnPin;
                    }
                    default -> doRemove = false;
                }
                if (doRemove) {
                    // move the removed entry behind the end of the list
                    int last = moveList.size - 1;
                    moveList.size = last;
                    // Swapping keeps every preallocated Move inside the array for reuse instead of
                    // overwriting one.
                    if (i < last) {
                        Move swap = moves[i];
                        moves[i] = moves[last];
                        moves[last] = swap;
                    }
                }
                
            }
        }
        
        // Sorts only the live part of the array with Move.compareTo, highest score first.
        Arrays.sort(moves, 0, moveList.size);
    }
    
    /**
     * Adds every non-king move of the side to move whose destination is in targets, quiet moves
     * included: pawn captures and pushes, then knights, bishops, rooks and queens. generateMoves
     * passes all non-own squares out of check, or the checker and blocking squares under a single
     * check.
     */
    public final void generateCaptures(long targets, MoveList moveList) {
        long occ = getOccupied();
        long pawnsCopy = getColorOccupancy(whiteToMove) & pawns;
        
        while (pawnsCopy != 0) {
            int square = Long.numberOfTrailingZeros(pawnsCopy);
            
            // A pawn capture also needs an enemy piece on the square, so an empty target never
            // becomes one; en passant is handled in generateMoves.
            long captures = (whiteToMove ? Bitboard.WHITE_PAWN_ATTACKS[square] : Bitboard.BLACK_PAWN_ATTACKS[square]) & getColorOccupancy(!whiteToMove) & targets;
            
            while (captures != 0) {
                int capturedSquare = Long.numberOfTrailingZeros(captures);
                addPawnMove(square, capturedSquare, moveList);
                captures &= captures - 1;
            }
            
            pawnsCopy &= pawnsCopy - 1;
        }
        
        long empty = ~occ;
        
        long oneStepMoves = (whiteToMove ? whitePieces & pawns : blackPieces & pawns);
        // Shifting by 8 moves every pawn one rank forward at once, upward for white and downward
        // for black; >>> keeps the top bits clear.
        oneStepMoves = whiteToMove ? (oneStepMoves << 8) : (oneStepMoves >>> 8);
        oneStepMoves &= empty;

        long twoStepMoves = oneStepMoves & empty;
        twoStepMoves = whiteToMove ? (twoStepMoves << 8) : (twoStepMoves >>> 8);
        // Only a double step landing on rank 3 for white or 4 for black starts from the home rank;
        // e.g. a white pawn on 12 passes 20 and lands on 28.
        twoStepMoves = twoStepMoves & empty & Bitboard.RANKS[whiteToMove ? 3 : 4];
        
        // targets is applied after the double step is built from all free single-step squares, so
        // under check a double push can block even when the square it passes is not a target.
        oneStepMoves &= targets;
        twoStepMoves &= targets;
        
        while (oneStepMoves != 0) {
            int position = Long.numberOfTrailingZeros(oneStepMoves);
            // Single steps go through addPawnMove to expand promotions; the origin is the
            // destination minus 8 for white or plus 8 for black.
            addPawnMove(whiteToMove ? position-8 : position+8, position, moveList);
            oneStepMoves &= oneStepMoves - 1;
        }
        
        while (twoStepMoves != 0) {
            int position = Long.numberOfTrailingZeros(twoStepMoves);
            // A double step never reaches the last rank, so it is added without promotion
            // handling.
            moveList.add(this, PieceType.PAWN, whiteToMove ? position-16 : position+16, position, null);
            twoStepMoves &= twoStepMoves - 1;
        }
        
        // Knights
        long knightsCopy = getColorOccupancy(whiteToMove) & knights;
        while (knightsCopy != 0) {
            int square = Long.numberOfTrailingZeros(knightsCopy);
            long moves = Bitboard.KNIGHT_ATTACKS[square] & targets;
            while (moves != 0) {
                int moveSquare = Long.numberOfTrailingZeros(moves);
                moveList.add(this, PieceType.KNIGHT, square, moveSquare, null);
                moves &= moves - 1;
            }
            knightsCopy &= knightsCopy - 1;
        }
        
        // Bishops
        long bishopsCopy = getColorOccupancy(whiteToMove) & bishops;
        while (bishopsCopy != 0) {
            int square = Long.numberOfTrailingZeros(bishopsCopy);
            long moves = Bitboard.bishopAttacks(square, occ) & targets;
            while (moves != 0) {
                int moveSquare = Long.numberOfTrailingZeros(moves);
                moveList.add(this, PieceType.BISHOP, square, moveSquare, null);
                moves &= moves - 1;
            }
            bishopsCopy &= bishopsCopy - 1;
        }
        
        // Rooks
        long rooksCopy = getColorOccupancy(whiteToMove) & rooks;
        while (rooksCopy != 0) {
            int square = Long.numberOfTrailingZeros(rooksCopy);
            long moves = Bitboard.rookAttacks(square, occ) & targets;
            while (moves != 0) {
                int moveSquare = Long.numberOfTrailingZeros(moves);
                moveList.add(this, PieceType.ROOK, square, moveSquare, null);
                moves &= moves - 1;
            }
            rooksCopy &= rooksCopy - 1;
        }
        
        // Queens
        long queensCopy = getColorOccupancy(whiteToMove) & queens;
        while (queensCopy != 0) {
            int square = Long.numberOfTrailingZeros(queensCopy);
            // Bishop and rook rays share no squares, so XOR gives their union.
            long moves = (Bitboard.bishopAttacks(square, occ) ^ Bitboard.rookAttacks(square, occ)) & targets;
            while (moves != 0) {
                int moveSquare = Long.numberOfTrailingZeros(moves);
                moveList.add(this, PieceType.QUEEN, square, moveSquare, null);
                moves &= moves - 1;
            }
            queensCopy &= queensCopy - 1;
        }
    }
    
    /**
     * Adds four promotion moves, queen, knight, rook and bishop, when the destination row is the
     * last one for the mover, otherwise one plain move; each promotion takes its own MoveList
     * slot.
     */
    public final void addPawnMove(int from, int to, MoveList movelist) {
        // e.g. to 60 gives row 7.
        int row = to >>> 3;
        if (row == (whiteToMove ? 7 : 0)) {
            movelist.add(this, PieceType.PAWN, from, to, PieceType.QUEEN);
            movelist.add(this, PieceType.PAWN, from, to, PieceType.KNIGHT);
            movelist.add(this, PieceType.PAWN, from, to, PieceType.ROOK);
            movelist.add(this, PieceType.PAWN, from, to, PieceType.BISHOP);
        }
        else movelist.add(this, PieceType.PAWN, from, to, null);
    }
    
    /**
     * Adds a king move to each target in the king's attack set that no enemy piece attacks with
     * the current occupancy. The king stays on its square in that occupancy, so under check the
     * squares behind it on a slider's ray must already be left out of targets.
     */
    public final void generateKingMoves(int kingSquare, long targets, MoveList moves) {
        long kingCopy = Bitboard.KING_ATTACKS[kingSquare] & targets;
        while (kingCopy != 0) {
            int square = Long.numberOfTrailingZeros(kingCopy);
            if (Bitboard.attackers(this, square, !whiteToMove, getOccupied()) == 0) {
                moves.add(this, PieceType.KING, kingSquare, square, null);
            }
            kingCopy &= kingCopy - 1;
        }
    }
    
    /**
     * Copies every field by value; all are primitives, so later edits to either object do not
     * affect the other.
     */
    public final void copyFrom(BitboardPosition other) {
        this.pawns = other.pawns;
        this.knights = other.knights;
        this.bishops = other.bishops;
        this.rooks = other.rooks;
        this.queens = other.queens;
        this.kings = other.kings;
        this.whitePieces = other.whitePieces;
        this.blackPieces = other.blackPieces;
        this.whiteToMove = other.whiteToMove;
        this.enPassantSquare = other.enPassantSquare;
        this.castlingRights = other.castlingRights;
    }

    /**
     * Creates an empty position with all sets 0 and whiteToMove false; copyFrom can fill it.
     */
    public BitboardPosition() {}
}

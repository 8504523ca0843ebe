/*
 * Holds one generated move and its ordering score, computed in init from the position before the
 * move is made. The score ranks promotions by promoted piece, then captures, then the piece-square
 * gain from ChromaOp, and compareTo puts higher scores first.
 */
package chess.movegen;

import app.error2.ArenaException;
import chess.PieceType;

public final class Move implements Comparable {
    
    public int to;
    public int from;
    
    public chess.PieceType piece;
    public chess.PieceType promotion;

    public MoveType type;
    public int score;

    public final void init(BitboardPosition position, MoveType moveType, PieceType pieceType, int fromSquare, int toSquare, PieceType promotionPiece) {
        type = moveType;
        piece = pieceType;
        from = fromSquare;
        to = toSquare;
        promotion = promotionPiece;

        int enumPromotion = 0;
        if (promotion != null) {
            enumPromotion = switch (promotion) {
                case KING -> 5;
                case QUEEN -> 4;
                case ROOK -> 3;
                case BISHOP -> 2;
                case KNIGHT -> 1;
                case PAWN -> 0;
                default -> throw new ArenaException("Promotion not implemented: " + promotion, 0);
            };
        }

        int enumType = 0;
        switch (moveType) {
            case REGULAR -> {
                long occ = position.getOccupied();
                // A REGULAR move is a capture when its destination is occupied, so init must run
                // before the position changes; castling is scored as quiet although its
                // destination holds our rook.
                boolean isCapture = Bitboard.contains(toSquare, occ);
                enumType = isCapture ? 1 : 0;
            }
            case CASTLING -> enumType = 0;
            case EN_PASSANT -> enumType = 1;
            default -> throw new ArenaException("Type not implemented: " + moveType, 0);
        }
        int quietHistory = ChromaOp.pieceSquareValue(position.whiteToMove, true, pieceType, toSquare);
        int fromQuietHistory = ChromaOp.pieceSquareValue(position.whiteToMove, true, pieceType, fromSquare);
        // Promotions add multiples of 16384 and captures 8192; e.g. a quiet queen promotion scores
        // 65536 + 512 + the piece-square difference.
        score = (enumPromotion << 14) + (enumType << 13) + 512 + (quietHistory-fromQuietHistory);
    }
    
    @Override
    public final int compareTo(Object other) {
        // Reversed subtraction gives descending score order.
        return ((Move) other).score-score;
    }
}

package chess.movegen;

import chess.PieceType;

/**
 * Piece-square values of the move generator: what a piece is worth on a square beyond its
 * material, in centipawns, seen from its owner's side (Black's squares are mirrored). Pieces gain
 * towards the centre, pawns as they advance, rooks on the seventh rank; the king stays home while
 * pieces are on the board and comes to the centre in the endgame.
 */
public final class ChromaOp {

    private ChromaOp() {
    }

    /**
     * The value of a piece of the type on the square (0..63, index = row * 8 + column).
     *
     * @param white whether the piece is White's
     * @param middleGame true while pieces are on the board, false in the endgame
     */
    public static int pieceSquareValue(boolean white, boolean middleGame, PieceType type, int square) {
        int file = square & 7;
        int rank = white ? square >>> 3 : 7 - (square >>> 3);
        // Distance from the four centre squares: 0 on d4, e4, d5 and e5, 3 on the edge.
        int distance = Math.max(Math.abs(2 * file - 7), Math.abs(2 * rank - 7)) / 2;
        int central = 3 - distance;
        switch (type) {
            case PAWN:
                return rank <= 1 ? 0 : 10 * (rank - 1) + (file == 3 || file == 4 ? 10 : 0);
            case KNIGHT:
                return 15 * central - 20;
            case BISHOP:
                return 10 * central - 10;
            case ROOK:
                return rank == 6 ? 20 : 0;
            case QUEEN:
                return 5 * central - 5;
            case KING:
                if (middleGame) {
                    return rank == 0 ? 20 : -10 * rank;
                }
                return 10 * central - 20;
            default:
                return 0;
        }
    }
}

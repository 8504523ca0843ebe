package chess.movegen;

/**
 * Static evaluation of a position for the search: the material balance in centipawns, positive
 * when White is ahead (pawn 100, knight 320, bishop 330, rook 500, queen 900; kings are not
 * counted).
 */
public final class Evaluator {
    public static final Evaluator INSTANCE = new Evaluator();

    public static final int PAWN = 100;
    public static final int KNIGHT = 320;
    public static final int BISHOP = 330;
    public static final int ROOK = 500;
    public static final int QUEEN = 900;

    private Evaluator() {
    }

    /**
     * The position's score from White's side.
     */
    public final int score(BitboardPosition position) {
        return material(position, position.whitePieces) - material(position, position.blackPieces);
    }

    private static int material(BitboardPosition position, long side) {
        return PAWN * Long.bitCount(position.pawns & side)
                + KNIGHT * Long.bitCount(position.knights & side)
                + BISHOP * Long.bitCount(position.bishops & side)
                + ROOK * Long.bitCount(position.rooks & side)
                + QUEEN * Long.bitCount(position.queens & side);
    }
}

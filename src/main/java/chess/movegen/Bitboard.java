package chess.movegen;

/**
 * Bitboard tables and helpers of the move generator. Squares are 0..63 with index = row * 8 +
 * column (a1 is 0, h8 is 63); a bitboard has bit i set for square i.
 * <p>
 * The constant tables (RANKS, the attack tables, BETWEEN, LINE, castleMasks) are built once with
 * the class. The line masks that the slider attacks are computed with (squareMasks to
 * antiDiagonalMasks) are built by initialize and freed by whoever holds the last reference;
 * initCount counts the holders, under the class lock.
 */
public final class Bitboard {

    /** RANKS[r]: the eight squares of row r. */
    public static final long[] RANKS = new long[8];

    /** Squares that a white pawn on the square attacks. */
    public static final long[] WHITE_PAWN_ATTACKS = new long[64];

    /** Squares that a black pawn on the square attacks. */
    public static final long[] BLACK_PAWN_ATTACKS = new long[64];

    public static final long[] KNIGHT_ATTACKS = new long[64];

    public static final long[] KING_ATTACKS = new long[64];

    /**
     * BETWEEN[a][b]: the squares strictly between a and b when they share a row, column or
     * diagonal; 0 otherwise.
     */
    public static final long[][] BETWEEN = new long[64][64];

    /**
     * LINE[a][b]: the whole row, column or diagonal through a and b, edge to edge, when they share
     * one; 0 otherwise (and for a == b).
     */
    public static final long[][] LINE = new long[64][64];

    /**
     * castleMasks[r] keeps the castling rights of the back rank r and clears those of the other
     * back rank: a side that moves its king (or castles) masks with the opponent's back rank.
     */
    public static final long[] castleMasks = new long[8];

    /** Number of holders of the line masks below (see initialize). */
    public static int initCount;

    /** squareMasks[s]: the bit of square s. */
    public static long[] squareMasks;

    /** fileMasks[s]: the column of square s, without s. */
    public static long[] fileMasks;

    /** rankMasks[s]: the row of square s, without s. */
    public static long[] rankMasks;

    /**
     * whiteEpMasks[s]: where a black pawn stands that could take en passant on s after a white
     * double step over s.
     */
    public static long[] whiteEpMasks;

    /**
     * blackEpMasks[s]: where a white pawn stands that could take en passant on s after a black
     * double step over s.
     */
    public static long[] blackEpMasks;

    /** diagonalMasks[s]: the diagonal (a1-h8 direction) through s, without s. */
    public static long[] diagonalMasks;

    /** antiDiagonalMasks[s]: the anti-diagonal (a8-h1 direction) through s, without s. */
    public static long[] antiDiagonalMasks;

    private static final int[][] KNIGHT_STEPS = {{1, 2}, {2, 1}, {2, -1}, {1, -2}, {-1, -2}, {-2, -1}, {-2, 1}, {-1, 2}};

    private static final int[][] KING_STEPS = {{1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}};

    static {
        for (int r = 0; r < 8; r++) {
            RANKS[r] = 0xFFL << (r * 8);
        }
        for (int r = 0; r < 8; r++) {
            castleMasks[r] = ~RANKS[7 - r];
        }
        for (int s = 0; s < 64; s++) {
            int col = s & 7;
            int row = s >>> 3;
            WHITE_PAWN_ATTACKS[s] = offsets(col, row, new int[][] {{-1, 1}, {1, 1}});
            BLACK_PAWN_ATTACKS[s] = offsets(col, row, new int[][] {{-1, -1}, {1, -1}});
            KNIGHT_ATTACKS[s] = offsets(col, row, KNIGHT_STEPS);
            KING_ATTACKS[s] = offsets(col, row, KING_STEPS);
        }
        for (int a = 0; a < 64; a++) {
            for (int b = 0; b < 64; b++) {
                if (a == b) {
                    continue;
                }
                int dc = (b & 7) - (a & 7);
                int dr = (b >>> 3) - (a >>> 3);
                if (dc != 0 && dr != 0 && Math.abs(dc) != Math.abs(dr)) {
                    continue;
                }
                int stepC = Integer.signum(dc);
                int stepR = Integer.signum(dr);
                long between = 0L;
                int c = (a & 7) + stepC;
                int r = (a >>> 3) + stepR;
                while (c != (b & 7) || r != (b >>> 3)) {
                    between |= 1L << (r * 8 + c);
                    c += stepC;
                    r += stepR;
                }
                BETWEEN[a][b] = between;
                LINE[a][b] = ray(a & 7, a >>> 3, stepC, stepR) | ray(a & 7, a >>> 3, -stepC, -stepR) | 1L << a;
            }
        }
    }

    private Bitboard() {
    }

    /** The squares reached from (col, row) by each step that stays on the board. */
    private static long offsets(int col, int row, int[][] steps) {
        long result = 0L;
        for (int[] step : steps) {
            int c = col + step[0];
            int r = row + step[1];
            if (c >= 0 && c < 8 && r >= 0 && r < 8) {
                result |= 1L << (r * 8 + c);
            }
        }
        return result;
    }

    /** The squares from (col, row), not included, in the given direction up to the edge. */
    private static long ray(int col, int row, int stepC, int stepR) {
        long result = 0L;
        int c = col + stepC;
        int r = row + stepR;
        while (c >= 0 && c < 8 && r >= 0 && r < 8) {
            result |= 1L << (r * 8 + c);
            c += stepC;
            r += stepR;
        }
        return result;
    }

    /**
     * Builds the line masks; callers hold the class lock and count themselves in initCount.
     */
    public static void initialize() {
        long[] squares = new long[64];
        long[] files = new long[64];
        long[] ranks = new long[64];
        long[] diagonals = new long[64];
        long[] antiDiagonals = new long[64];
        long[] whiteEp = new long[64];
        long[] blackEp = new long[64];
        for (int s = 0; s < 64; s++) {
            int col = s & 7;
            int row = s >>> 3;
            squares[s] = 1L << s;
            files[s] = ray(col, row, 0, 1) | ray(col, row, 0, -1);
            ranks[s] = ray(col, row, 1, 0) | ray(col, row, -1, 0);
            diagonals[s] = ray(col, row, 1, 1) | ray(col, row, -1, -1);
            antiDiagonals[s] = ray(col, row, 1, -1) | ray(col, row, -1, 1);
            // A pawn that takes en passant on s stands where it would attack s from.
            whiteEp[s] = WHITE_PAWN_ATTACKS[s];
            blackEp[s] = BLACK_PAWN_ATTACKS[s];
        }
        squareMasks = squares;
        fileMasks = files;
        rankMasks = ranks;
        diagonalMasks = diagonals;
        antiDiagonalMasks = antiDiagonals;
        whiteEpMasks = whiteEp;
        blackEpMasks = blackEp;
    }

    /** True when the square's bit is set in the bitboard. */
    public static boolean contains(int square, long bitboard) {
        return (bitboard & 1L << square) != 0L;
    }

    /** Same as contains: true when a piece stands on the square. */
    public static boolean isOccupied(int square, long occupied) {
        return contains(square, occupied);
    }

    /**
     * The square on the column of the first square (or the column number itself, 0..7) and the row
     * of the second.
     */
    public static int combineFileRank(int file, int rankSquare) {
        return (rankSquare & ~7) | (file & 7);
    }

    /** Same as combineFileRank. */
    public static int indexOf(int file, int rankSquare) {
        return combineFileRank(file, rankSquare);
    }

    /**
     * The squares that a slider on the square reaches along one line mask (the line without the
     * square), the first blocker in each direction included (hyperbola quintessence).
     */
    private static long lineAttacks(int square, long occupied, long mask) {
        long bit = squareMasks[square];
        long forward = occupied & mask;
        long reverse = Long.reverse(forward);
        forward -= bit << 1;
        reverse -= Long.reverse(bit) << 1;
        return (forward ^ Long.reverse(reverse)) & mask;
    }

    /** The squares that a rook on the square attacks with the given occupancy. */
    public static long rookAttacks(int square, long occupied) {
        return lineAttacks(square, occupied, fileMasks[square]) | lineAttacks(square, occupied, rankMasks[square]);
    }

    /** The squares that a bishop on the square attacks with the given occupancy. */
    public static long bishopAttacks(int square, long occupied) {
        return lineAttacks(square, occupied, diagonalMasks[square]) | lineAttacks(square, occupied, antiDiagonalMasks[square]);
    }

    /**
     * The pieces of the given colour that attack the square, with the given occupancy for the
     * sliders.
     */
    public static long attackers(BitboardPosition position, int square, boolean white, long occupied) {
        long own = position.getColorOccupancy(white);
        // A pawn of that colour attacks the square from where a pawn of the other colour on the
        // square would attack.
        long pawns = (white ? BLACK_PAWN_ATTACKS[square] : WHITE_PAWN_ATTACKS[square]) & position.pawns;
        long knights = KNIGHT_ATTACKS[square] & position.knights;
        long kings = KING_ATTACKS[square] & position.kings;
        long diagonal = bishopAttacks(square, occupied) & (position.bishops | position.queens);
        long straight = rookAttacks(square, occupied) & (position.rooks | position.queens);
        return (pawns | knights | kings | diagonal | straight) & own;
    }
}

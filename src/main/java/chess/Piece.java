/*
 * Maps chess pieces between FEN letters and a fixed table of shared instances, one per color and
 * piece type. The static initializer fills the table once when the class loads, fromChar and of
 * look entries up by index, and toChar and toString turn an instance back into its FEN letter.
 * Because lookups return existing objects, pieces can be compared by reference.
 */
package chess;

import app.pair.ObjectCodec;

import app.error2.ArenaException;

/**
 * Represents a chess piece with type and color.
 * One shared instance exists per color and type.
 */
public final class Piece {
    public static final ObjectCodec cache = new ObjectCodec(10);

    /**
     * Table size is the number of colors times the number of piece types; slots are grouped by
     * color, and each group holds every type in PieceType.ALL order.
     */
    public static final Piece[] pieces = new Piece[StoneColor.VALUES.length * PieceType.ALL.length];

    public StoneColor color;
    public PieceType type;

    static {
        for (int i = 0; i < pieces.length; i++) {
            Piece p = new Piece();
            pieces[i] = p;
            // Index i decodes as color = i / typeCount and type = i % typeCount; if ALL held six
            // types, i = 7 would give color VALUES[1] and type ALL[1].
            p.color = StoneColor.VALUES[i / PieceType.ALL.length];
            p.type = PieceType.ALL[i % PieceType.ALL.length];
        }
    }

    /** Parses character notation from FEN format */
    public static Piece fromChar(char c) {
        switch (c) {
            case 'K': return of(StoneColor.WHITE, PieceType.KING);
            case 'Q': return of(StoneColor.WHITE, PieceType.QUEEN);
            case 'R': return of(StoneColor.WHITE, PieceType.ROOK);
            case 'B': return of(StoneColor.WHITE, PieceType.BISHOP);
            case 'N': return of(StoneColor.WHITE, PieceType.KNIGHT);
            case 'P': return of(StoneColor.WHITE, PieceType.PAWN);
            case 'k': return of(StoneColor.BLACK, PieceType.KING);
            case 'q': return of(StoneColor.BLACK, PieceType.QUEEN);
            case 'r': return of(StoneColor.BLACK, PieceType.ROOK);
            case 'b': return of(StoneColor.BLACK, PieceType.BISHOP);
            case 'n': return of(StoneColor.BLACK, PieceType.KNIGHT);
            case 'p': return of(StoneColor.BLACK, PieceType.PAWN);
            // Digits, slashes and every other character yield null, so a FEN row parser must
            // handle digit runs before calling this.
            default: return null;
        }
    }

    /** Returns the shared instance - never creates new objects at runtime */
    public static Piece of(StoneColor color, PieceType type) {
        if (color == null || type == null) {
            return null;
        }

        // Inverse of the initializer's index decoding: the color ordinal times the type count,
        // plus the type ordinal.
        int idx = color.ordinal() * PieceType.ALL.length + type.ordinal();
        return pieces[idx];
    }

    /**
     * Converts to FEN character.
     * White pieces use uppercase, black use lowercase.
     */
    public char toChar() {
        // Any color other than WHITE, including null, takes the lowercase branch.
        if (color == StoneColor.WHITE) {
            switch (type) {
                case KING: return 'K';
                case QUEEN: return 'Q';
                case ROOK: return 'R';
                case BISHOP: return 'B';
                case KNIGHT: return 'N';
                case PAWN: return 'P';
                default: throw new ArenaException("Cast not implemented: " + type, 0);
            }
        }
        else {
            switch (type) {
                case KING: return 'k';
                case QUEEN: return 'q';
                case ROOK: return 'r';
                case BISHOP: return 'b';
                case KNIGHT: return 'n';
                case PAWN: return 'p';
                default: throw new ArenaException("Cast not implemented: " + type, 0);
            }
        }
    }

    @Override
    public String toString() {
        return String.valueOf(toChar());
    }

}

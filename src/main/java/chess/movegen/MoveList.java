/*
 * Keeps a fixed pool of 256 Move objects built once and reused; size counts the live ones, and add
 * overwrites the next slot, so going past 256 throws from the array access.
 */
package chess.movegen;

import app.error2.ArenaException;
import chess.PieceType;

public final class MoveList {

    private static final int MAX_MOVES = 256;
    public final Move[] moves;
    public int size;

    public MoveList() {
        size = 0;
        moves = new Move[MAX_MOVES];
        for (int i = 0; i < moves.length; i++) moves[i] = new Move();
    }

    public final void add(BitboardPosition position, PieceType type, int from, int to, PieceType promotion) {
        moves[size++].init(position, MoveType.REGULAR, type, from, to, promotion);
    }
    
    public final Move get(int index) {
        if (index >= size) throw new ArenaException("Index is too large.", 0);
        return moves[index];
    }
}

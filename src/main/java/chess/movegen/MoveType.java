/*
 * Kinds of move that decide how Move.init scores them and how generateMoves filters them.
 */
package chess.movegen;

public enum MoveType {
    REGULAR, EN_PASSANT, CASTLING
}

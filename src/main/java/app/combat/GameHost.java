package app.combat;

import app.model5.Piece;

/**
 * The host of a power pole's node: it links the node back to the piece that it belongs to, so
 * that what reaches the host finds the pole's piece.
 */
public final class GameHost {

    /** The piece that the host belongs to. */
    public Piece owner;
}

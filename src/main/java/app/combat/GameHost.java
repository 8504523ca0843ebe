package app.combat;

import app.model5.Piece;

/**
 * The host of a power pole's node: it links the node back to the piece that it belongs to, so
 * that what reaches the host finds the pole's piece.
 */
public final class GameHost {

    /** The piece that the host belongs to. */
    public Piece owner;

    /**
     * Whether the pole's rod is fixed to the piece's own cell (PowerPole.rodFixed): a grounded link
     * then reaches only the unit on that cell.
     */
    public boolean isFixed;
}

package app.board;

/**
 * A player's strength relative to the current player's, as a percentage clamped to 1..1000.
 */
public final class StrengthEntry {
    public int percent;
}

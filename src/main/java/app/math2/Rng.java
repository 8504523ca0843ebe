package app.math2;

/**
 * The random source of a game state. Every client of a match draws the same sequence, so the game
 * logic stays in step.
 */
public interface Rng
{
    /** A number in [0, bound); bound must be positive. */
    int nextInt(int bound);
}

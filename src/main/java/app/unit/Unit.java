package app.unit;

/**
 * A unit of the world as the map overlay and the AI's task search name it. Every unit is a
 * {@link app.model5.Piece}; the world hands out its pieces.
 */
public abstract class Unit {
}

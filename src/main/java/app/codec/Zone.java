package app.codec;

/**
 * A zone that a piece's template declares; when the arena shrinks, the world applies each zone
 * of a piece's template to the piece again, for the arena's phase, before the piece is put back.
 */
public final class Zone {
}

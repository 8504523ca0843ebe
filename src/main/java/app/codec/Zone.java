package app.codec;

/**
 * A notice that a piece's template declares for its zone; when the arena shrinks, the world applies
 * each of them to the piece again (World.applyEffect), for the arena's phase, before the piece is
 * put back.
 */
public abstract class Zone extends Notice {
}

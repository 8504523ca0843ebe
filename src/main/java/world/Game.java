package world;

/**
 * The game a session is part of; a session that stands alone has none.
 */
public interface Game {
}

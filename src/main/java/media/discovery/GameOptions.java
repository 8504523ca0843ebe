package media.discovery;

/**
 * The options of a game found online, which a game info screen loads together with its setup.
 */
public final class GameOptions {
}

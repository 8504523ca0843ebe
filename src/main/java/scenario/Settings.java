package scenario;

/**
 * The settings of a scenario as the game setup holds them; a game controller is started with them.
 */
public final class Settings {
}

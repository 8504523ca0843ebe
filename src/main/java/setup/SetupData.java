package setup;

/**
 * The setup data of a game that the game setup request answers with; the game setup panel is
 * opened with it, beside the options and rules that the request carried.
 */
public final class SetupData {
}

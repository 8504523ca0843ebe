package game;

/**
 * The map settings of a scenario: whether a new game plays on the scenario's own map or on one
 * that the generator builds afresh for it.
 */
public final class ScenarioMap {
	public final MapGenerator generator = new MapGenerator();
}

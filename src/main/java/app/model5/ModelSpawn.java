package app.model5;

/**
 * How pieces of a model spawn.
 */
public final class ModelSpawn {
	public final ModelSpawnRule rule = new ModelSpawnRule();
}

package app.model5;

/**
 * Spawn rule of a model: a fixed rule spawns a set amount that the editor does not offer to change.
 */
public final class ModelSpawnRule {
	public boolean fixed;

	public final boolean isFixed() {
		return this.fixed;
	}
}

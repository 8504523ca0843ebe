package app.model5;

/**
 * Stats of a model that the editor reads.
 */
public final class ModelStats {
	public boolean stackable;
}

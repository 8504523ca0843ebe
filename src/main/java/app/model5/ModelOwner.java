package app.model5;

/**
 * Owner rules of a model.
 */
public final class ModelOwner {
	public boolean disabled;
}

package app.model5;

/**
 * Lock of a model: pieces made from it start locked or not.
 */
public final class ModelLock {
	public boolean locked;
}

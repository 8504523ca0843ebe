package app.model5;

/**
 * Whether pieces made from a model stick to their place.
 */
public final class ModelSticky {
	public boolean enabled;
}

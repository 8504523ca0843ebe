package app.model5;

/**
 * Template that pieces made from a model follow.
 */
public final class ModelTemplate {
	public final ModelFlags flags = new ModelFlags();
}

package app.model5;

/**
 * Object part of a model.
 */
public final class ModelObject {
	public final ModelFlags flags = new ModelFlags();
}

package app.model5;

/**
 * Offset that pieces made from a model start with.
 */
public final class ModelOffset {
	public final ModelValue base = new ModelValue();
}

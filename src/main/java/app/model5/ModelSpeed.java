package app.model5;

/**
 * Speed that pieces made from a model start with.
 */
public final class ModelSpeed {
	public int value;
}

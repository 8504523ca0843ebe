package app.model5;

/**
 * A whole-number value of a model part: the speed its pieces start with, an offset's base.
 */
public final class ModelValue {
	public int value;
}

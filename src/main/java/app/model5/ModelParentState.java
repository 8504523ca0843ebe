package app.model5;

/**
 * State of a model's parent: a closed parent takes no alterations.
 */
public final class ModelParentState {
	public boolean closed;
}

package app.model5;

/**
 * Parent of a model that its pieces are altered under.
 */
public final class ModelParent {
	public final ModelParentState state = new ModelParentState();
}

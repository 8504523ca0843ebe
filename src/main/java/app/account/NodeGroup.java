package app.account;

/**
 * An id within a model type; the value serializer writes the type, then the id.
 */
public final class NodeGroup {
	public final ModelType type;
	public long id;

	public NodeGroup(ModelType type) {
		this.type = type;
	}
}

package app.model;

/**
 * What the codecs of a snapshot write share: the snapshot being written, so that a reference can
 * be written as its index in it, and how references are resolved.
 */
public final class WriteContext {
	public Snapshot snapshot;
	public Resolvers resolver;
}

package app.model;

/**
 * How a snapshot writer resolves the objects that records refer to. DEFAULT writes each reference
 * as the record holds it.
 */
public final class Resolvers {

	public static final Resolvers DEFAULT = new Resolvers();

	private Resolvers() {
	}
}

package assets;

/**
 * How a resolver looks up the assets it is asked for.
 */
public enum ResolveMode {

	/** The usual lookup, the one every caller sets before resolving. */
	DEFAULT
}

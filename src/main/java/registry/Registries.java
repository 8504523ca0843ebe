package registry;

/**
 * The shared registries.
 */
public final class Registries {

	/** The registry that the interface's component factories are registered in. */
	public static final Registry DEFAULT = new Registry();

	private Registries() {
	}
}

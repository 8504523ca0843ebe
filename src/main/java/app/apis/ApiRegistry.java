package app.apis;

/**
 * Whether the app's outside APIs may still be used. The app switches them all off when it shuts
 * down, so no late call reaches a service after the app is gone.
 */
public final class ApiRegistry {

	/** False once the APIs have been switched off. */
	public static volatile boolean enabled = true;

	private ApiRegistry() {
	}

	/** Switches every API off. */
	public static void disableAll() {
		enabled = false;
	}
}

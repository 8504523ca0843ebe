package app.ui.state;

/**
 * Only DISABLED counts as not enabled; a highlighted button is still enabled.
 */
public enum ButtonState {

	/** normal, enabled state of a button */
	ENABLED,

	/** button is enabled and enough important that it deserves to be highlighted */
	ENABLED_HIGHLIGHTED,

	/** button is disabled */
	DISABLED;

	/**
	 * Cached once so callers can look up by ordinal without copying the array each time.
	 */
	public static final ButtonState[] VALUES = ButtonState.values();

	public final boolean isEnabled() {
		return this != DISABLED;
	}
}

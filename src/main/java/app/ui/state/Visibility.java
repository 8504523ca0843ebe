package app.ui.state;

/**
 * The state of visibility in UI context.
 */
public enum Visibility {

	VISIBLE,

	INVISIBLE,

	INVISIBLE_GONE;

	static {
		values();
	}
}

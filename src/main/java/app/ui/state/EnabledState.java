package app.ui.state;

/**
 * The enabled and disabled states of a widget, for widgets whose own ButtonState is a push state:
 * they are the ButtonState values a widget's enabled state is compared with and set to.
 */
public final class EnabledState {
	public static final ButtonState ENABLED = ButtonState.ENABLED;

	public static final ButtonState DISABLED = ButtonState.DISABLED;

	private EnabledState() {
	}
}

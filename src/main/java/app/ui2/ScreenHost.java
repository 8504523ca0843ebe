package app.ui2;

/**
 * The host a screen was reached from: its resources, the saved settings among them.
 */
public final class ScreenHost {

	/** What the host's screens read: the saved settings (login name, password, auto login). */
	public static final class Resources {
		public Object settings;
	}

	public final Resources resources = new Resources();
}

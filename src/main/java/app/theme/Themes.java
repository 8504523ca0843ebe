package app.theme;

/**
 * Where the avatar screens find the skin in use.
 */
public final class Themes {

	/** The skin in use: the last {@link Theme} built. */
	public static Theme current;

	private Themes() {
	}
}

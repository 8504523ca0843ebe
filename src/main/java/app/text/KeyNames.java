package app.text;

import app.shortcuts.KeyCode;
import icons.IconLinkResolver;

/**
 * The markup that shows a key as its icon, for texts that the markup formatter parses.
 */
public final class KeyNames {

	private KeyNames() {
	}

	/**
	 * The key's icon link; the flag marks the ampersand variant ({@link IconLinkResolver#keyLink}).
	 */
	public static String format(KeyCode key, boolean withAmpersand) {
		return IconLinkResolver.keyLink(key, withAmpersand);
	}
}

package style;

import app.platform.Platform;
import app.skin.ThemeSkin;
import icons.IconSet;

/**
 * Puts the skin loaded at boot in place (see callbacks.ActionCallback, the asset-loading step):
 * it becomes the theme that screens and editors style their widgets with, and its icons the ones
 * that later lookups use.
 */
public final class StyleSheet {

	private StyleSheet() {
	}

	public static void apply(ThemeSkin skin, IconSet icons) {
		IconSet.current = icons;
		Platform.get().applyTheme(skin);
	}
}

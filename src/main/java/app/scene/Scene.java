package app.scene;

/**
 * What the app currently shows, as the crash reporter holds it (Diagnostics.currentGame): the
 * style parser of the running game, which the screens cast it back to.
 */
public interface Scene extends appearance.Appearance {

	/** Puts the text (a name, an id or a link that a screen offers to copy) on the clipboard. */
	default void copyTextLink(CharSequence text) {
		if (text != null) {
			app.editor.AbstractFontRenderer.copyToClipboard(text.toString());
		}
	}
}

package app.advice;

import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;

/**
 * Draws a push button from a button style: its background and text for each state (the button
 * renderer that skins make for buttons).
 */
public class ButtonSkin extends InputRenderer {

	/** Key of the skin's default button renderer. */
	public static final MultiCallback DEFAULT = new MultiCallback(26);
	/** Key under which a skin provides its button skin. */
	public static final MultiCallback KEY = new MultiCallback(26);

	public ButtonSkin(final ButtonStyle style) {
		super(style);
	}

	/** Built from the skin's button style. */
	public ButtonSkin(final AbstractStyleParser parser) {
		super((ButtonStyle) parser.getFactory(InputRenderer.TYPE));
	}
}

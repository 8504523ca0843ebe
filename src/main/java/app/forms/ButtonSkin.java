package app.forms;

import app.behavior.ForwardingHandle;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.skin.AbstractStyleParser;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * The skin of the mode buttons as the icons hand it out under {@link #KEY}: it holds the button
 * renderer that the buttons draw with, made from the button style of the current skin.
 */
public final class ButtonSkin extends ForwardingHandle<IconLinkResolver> {

	/** The key that the icons build a button skin for (a layout key, kind 10). */
	public static final AbstractFontRenderer KEY = new AbstractFontRenderer(10) {
		@Override
		public IconFactory createLayout() {
			return new Factory();
		}
	};

	/** Draws the buttons of this skin. */
	public final app.advice.ButtonSkin renderer;

	public ButtonSkin(IconLinkResolver resolver) {
		super(resolver);
		this.renderer = new app.advice.ButtonSkin((AbstractStyleParser) Diagnostics.currentGame);
	}

	/** Builds a button skin for the resolver that asks for one. */
	public static final class Factory implements IconFactory<ButtonSkin> {
		@Override
		public ButtonSkin create(IconLinkResolver resolver) {
			return new ButtonSkin(resolver);
		}

		@Override
		public AbstractFontRenderer getType() {
			return KEY;
		}
	}
}

package app.options;

import app.behavior.ForwardingHandle;
import app.editor.AbstractFontRenderer;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * Layout key of the options pages: a resolver asked for it builds the page of its kind through the
 * factory that createLayout returns. Kind 0, and any other kind, is the game options page.
 */
public final class OptionSpec extends AbstractFontRenderer {
	public final int kind;

	public OptionSpec(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		final OptionSpec key = this;
		return new IconFactory() {
			@Override
			public ForwardingHandle create(IconLinkResolver resolver) {
				return new OptionsScreen(resolver);
			}

			@Override
			public AbstractFontRenderer getType() {
				return key;
			}
		};
	}
}

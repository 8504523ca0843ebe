package app.editor6;

import app.behavior.ForwardingHandle;
import app.bundles.ui.MapSelectScreen;
import app.editor.AbstractFontRenderer;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * Layout key of the map selection screen: the resolver builds the screen from it once and hands
 * out the same factory after that.
 */
public final class SelectKey extends AbstractFontRenderer {

	public SelectKey() {
		super(10);
	}

	@Override
	public IconFactory createLayout() {
		return new IconFactory() {
			@Override
			public ForwardingHandle create(IconLinkResolver resolver) {
				return new MapSelectScreen(resolver);
			}

			@Override
			public AbstractFontRenderer getType() {
				return SelectKey.this;
			}
		};
	}
}

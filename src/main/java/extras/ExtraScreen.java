package extras;

import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import icons.ColumnView;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * The events page of the admin panel: opened from its "Events..." button, for the session that
 * provider holds, in a popup centred on the stage.
 */
public final class ExtraScreen extends ColumnView {

	/** The key a resolver builds this screen for. */
	public static final AbstractFontRenderer KEY = new AbstractFontRenderer(10) {
		@Override
		public IconFactory createLayout() {
			return new IconFactory<ExtraScreen>() {
				@Override
				public ExtraScreen create(IconLinkResolver resolver) {
					return new ExtraScreen(resolver);
				}

				@Override
				public AbstractFontRenderer getType() {
					return KEY;
				}
			};
		}
	};

	/** The session whose events are shown; set each time the screen opens. */
	public ComponentProvider provider;

	public ExtraScreen(IconLinkResolver resolver) {
		super(resolver, 4);
	}
}

package app.task;

import app.editor.AbstractFontRenderer;
import icons.ColumnView;
import icons.IconFactory;
import icons.IconLinkResolver;
import session.MetaSession;

/**
 * The traffic page of the admin panel: shows the session's traffic manager that its panel holds,
 * in a popup centred on the stage.
 */
public final class SessionScreen extends ColumnView {

	/** The key a resolver builds this screen for. */
	public static final AbstractFontRenderer KEY = new AbstractFontRenderer(10) {
		@Override
		public IconFactory createLayout() {
			return new IconFactory<SessionScreen>() {
				@Override
				public SessionScreen create(IconLinkResolver resolver) {
					return new SessionScreen(resolver);
				}

				@Override
				public AbstractFontRenderer getType() {
					return KEY;
				}
			};
		}
	};

	/** The panel of the page: the traffic session it shows, set each time the screen opens. */
	public static final class Panel {
		public MetaSession session;
	}

	public final Panel panel = new Panel();

	public SessionScreen(IconLinkResolver resolver) {
		super(resolver, 4);
	}
}

package app.task;

import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import session.MetaSession;
import widget.Element;
import widget.Widget;

/**
 * The traffic page of the admin panel: shows the session's traffic manager that its panel holds,
 * in a popup centred on the stage.
 */
public final class SessionScreen extends ViewBase {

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
	public final LinearLayout content = GameBase.verticalBox(4);

	public SessionScreen(IconLinkResolver resolver) {
		super(resolver);
	}

	@Override
	public Element getTarget() {
		return this.content;
	}

	/** The screen sits centred in a popup; x and y are ignored. */
	@Override
	public void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.content);
		widget.placeCentered(popup);
	}
}

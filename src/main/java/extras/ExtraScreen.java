package extras;

import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The events page of the admin panel: opened from its "Events..." button, for the session that
 * provider holds, in a popup centred on the stage.
 */
public final class ExtraScreen extends ViewBase {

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

	public final LinearLayout content = GameBase.verticalBox(4);

	public ExtraScreen(IconLinkResolver resolver) {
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

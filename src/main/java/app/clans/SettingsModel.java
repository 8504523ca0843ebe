package app.clans;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.profile2.Dispatcher;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The settings page of the clan screen: one row a setting of the clan. The dispatcher routes the
 * page's events to the panel that shows it; the provider is the session that the page acts for.
 */
public final class SettingsModel extends ViewBase {

	/** Key that a resolver builds the settings page for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new SettingsModel(resolver);
		}
	}.getType();

	/** Session that the page acts for; set by the screen that shows it. */
	public ComponentProvider provider;

	/** Routes the page's events to the panel that shows it. */
	public Dispatcher dispatcher;

	/** The settings, one row each. */
	public final LinearLayout rows;

	public SettingsModel(IconLinkResolver resolver) {
		super(resolver);
		this.rows = GameBase.verticalBox(4);
	}

	@Override
	public final Element getTarget() {
		return this.rows;
	}

	/** Shown on its own, the page sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.rows);
		target.placeCentered(popup);
	}
}

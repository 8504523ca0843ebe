package choice;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.ui13.GameBase;
import controls.ChoiceList;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

/**
 * The promotion screen of the admin panel's shop row: a popup with a list of the shop catalog's
 * entries to pick the promoted one from. Whoever opens it sets the provider and fills the list.
 */
public final class ChoiceScreen extends ViewBase {

	/** Key that a resolver builds the promotion screen for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new ChoiceScreen(resolver);
		}
	}.getType();

	/** Session that the screen acts for; set on each opening. */
	public ComponentProvider provider;

	/** The catalog entries to pick from. */
	public final ChoiceList list;

	/** The popup that drawTo centres. */
	public final PopupWidget popup;

	public ChoiceScreen(IconLinkResolver resolver) {
		super(resolver);
		list = new ChoiceList(100);
		popup = new PopupWidget(GameBase.translate("Promo[i18n]: Promo"));
		popup.setContentView(GameBase.padded(5, list));
	}

	/** Position arguments are ignored; the popup is always centred. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		target.placeCentered(popup);
	}
}

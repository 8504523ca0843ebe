package app.checkout;

import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.state.ZNodeFactory;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The screen that a panel type without a screen of its own falls back to: it tells that an
 * error occurred.
 */
public final class ErrorScreen extends ViewBase {

	/** Key that a resolver builds the error screen for, through ZNodeFactory. */
	public static final AbstractFontRenderer TYPE_ID = new AbstractFontRenderer(10) {
		@Override
		public IconFactory createLayout() {
			return new ZNodeFactory(0);
		}
	};

	/** The error text. */
	public final TextLabel label;

	public ErrorScreen(IconLinkResolver resolver) {
		super(resolver);
		this.label = new TextLabel(GameBase.translate("Error[i18n]: Error"));
	}

	@Override
	public final Element getTarget() {
		return this.label;
	}

	/** Shown on its own, the text sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.label);
		target.placeCentered(popup);
	}
}

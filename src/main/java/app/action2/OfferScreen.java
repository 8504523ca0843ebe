package app.action2;

import app.crash.Diagnostics;
import app.dialogs.ButtonListener;
import app.dialogs.DialogPanel;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import wallet.Offer;
import widget.Widget;

/**
 * Popup with an offer of the shop: its name and its price. Button 0 takes the offer, which the
 * handler proceeds with; button 1, or dismissing the popup, leaves it, which the handler is told
 * of as a close.
 */
public final class OfferScreen extends ViewBase {
	public static final ScreenType SCREEN_TYPE = new ScreenType(30);
	public final LinearLayout details = GameBase.verticalBox(4);
	public final DialogPanel buttons;
	public ScreenCallback handler;
	public Offer offer;

	public OfferScreen(IconLinkResolver resolver) {
		super(resolver);
		this.buttons = new DialogPanel(Strings.createDialogStyle((AbstractStyleParser) Diagnostics.currentGame,
				(AbstractStyleParser) Diagnostics.currentGame));
		this.buttons.title = GameBase.translate("Offer[i18n]: Offer");
		this.buttons.setContentView(GameBase.sized(this.details, 440, 230));
		// Button order matters: index 0 takes the offer, index 1 leaves it.
		this.buttons.setItemTitles(new CharSequence[]{GameBase.translate("Buy[i18n]: Buy"), GameBase.translate("Close[i18n]: Close")});
		final OfferScreen screen = this;
		this.buttons.buttonListener = new ButtonListener() {
			@Override
			public void onButton(int index) {
				if (screen.handler == null) {
					return;
				}
				if (index == 0) {
					screen.handler.proceed();
				} else {
					screen.handler.onClose();
				}
			}

			@Override
			public void onCancel() {
				if (screen.handler != null) {
					screen.handler.onClose();
				}
			}
		};
	}

	/** The opener sets the offer after construction, so its rows are made when shown. */
	@Override
	public final void drawTo(Widget target, int centerX, int centerY) {
		this.details.removeAllChildren();
		if (this.offer != null) {
			this.details.addChild(new TextLabel(GameBase.translate(this.offer.nameKey)), false);
			this.details.addChild(new TextLabel(this.offer.price + " " + this.offer.currency), false);
		}
		target.placeCentered(this.buttons);
	}
}

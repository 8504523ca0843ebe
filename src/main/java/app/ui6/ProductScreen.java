package app.ui6;

import actions.GameAction;
import app.crash.Diagnostics;
import app.dialogs.DialogPanel;
import app.entries.DetailView;
import app.gui.column.Strings;
import app.skin.AbstractStyleParser;
import app.store.StoreClient;
import app.ui12.ViewType;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

/**
 * Store popup with the details of one product, with the currency it is paid in. Button 0 buys it and stays disabled until the opener
 * allows it; button 1 closes the popup.
 */
public final class ProductScreen extends ViewBase {
	public static final ViewType SPEC = new ViewType(0);
	public final DetailView details;
	public final DialogPanel buttons;
	public GameAction listener;
	/** The store the product is bought from. */
	public StoreClient client;

	public ProductScreen(IconLinkResolver resolver) {
		super(resolver);
		this.details = new DetailView();
		this.buttons = new DialogPanel(Strings.createDialogStyle((AbstractStyleParser) Diagnostics.currentGame,
				(AbstractStyleParser) Diagnostics.currentGame));
		this.buttons.title = GameBase.translate("Product[i18n]: Product");
		this.buttons.setContentView(GameBase.sized(this.details, 440, 230));
		// Button order matters: index 0 buys, index 1 closes.
		this.buttons.setItemTitles(new CharSequence[]{
				GameBase.translate("Buy[i18n]: Buy"), GameBase.translate("Close[i18n]: Close")});
	}

	@Override
	public final void drawTo(Widget target, int centerX, int centerY) {
		target.placeCentered(this.buttons);
	}
}

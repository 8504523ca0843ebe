package app.ui6;

import actions.GameAction;
import app.crash.Diagnostics;
import app.dialogs.DialogPanel;
import app.gui.column.Strings;
import app.inventory.InventoryItem;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

/**
 * Store popup with one item of the user's inventory: what it is, how much of it is left or until
 * when it lasts, and the message the opener gives with it. The single button closes the popup.
 */
public final class ItemScreen extends ViewBase {
	public static final ShopSpec SPEC = new ShopSpec(13);
	public final TextLabel details = new TextLabel("");
	public final DialogPanel buttons;
	public InventoryItem item;
	/** Shown under the item; null shows none. */
	public String message;
	public GameAction listener;

	public ItemScreen(IconLinkResolver resolver) {
		super(resolver);
		this.buttons = new DialogPanel(Strings.createDialogStyle((AbstractStyleParser) Diagnostics.currentGame,
				(AbstractStyleParser) Diagnostics.currentGame));
		this.buttons.title = GameBase.translate("Item[i18n]: Item");
		this.buttons.setContentView(GameBase.sized(this.details, 440, 230));
		this.buttons.setItemTitles(new CharSequence[]{GameBase.translate("Close[i18n]: Close")});
	}

	/**
	 * Shows the screen's item and message again, as they are now: the item's key with what is left
	 * of it, then the message on a line of its own.
	 */
	public static void refresh(ItemScreen screen) {
		StringBuilder text = new StringBuilder();
		if (screen.item != null) {
			text.append(screen.item.key).append(": ").append(screen.item);
		}
		if (screen.message != null) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(screen.message);
		}
		screen.details.setText(text.toString());
	}

	/** The opener sets the item and the message after construction, so they are shown here. */
	@Override
	public final void drawTo(Widget target, int centerX, int centerY) {
		refresh(this);
		target.placeCentered(this.buttons);
	}
}

package app.storeui;

import app.editor.AbstractFontRenderer;
import app.error.ConfigError;
import app.purchase.Event;
import app.ui.state.MessageType;
import app.ui13.GameBase;

/**
 * Follows a purchase opened from a store page (kind 4: a product bought from a review page):
 * the player is told once the purchase is installed, or shown why it failed; a cancelled
 * purchase ends quietly. The purchase's single events are the inventory's business.
 */
public final class PurchaseCallback implements app.purchase.PurchaseCallback {
	public final Object owner;
	public final int kind;

	public PurchaseCallback(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onEvent(Event event) {
		// The inventory applies each event; this callback waits for the install.
	}

	@Override
	public void handleEvents(Event... events) throws ConfigError {
		for (Event event : events) {
			onEvent(event);
		}
	}

	@Override
	public void onFailure(Exception ex) {
		AbstractFontRenderer.showErrorDialog(ex, null);
	}

	@Override
	public void onError(Exception ex) {
		AbstractFontRenderer.showErrorDialog(ex, null);
	}

	@Override
	public void onCancel() {
		// The player closed the store's dialog: nothing was bought, nothing to tell.
	}

	@Override
	public void handleInstall() {
		AbstractFontRenderer.showMessage(MessageType.SUCCESS,
				GameBase.translate("PurchaseCompleted[i18n]: Purchase Completed"),
				GameBase.translate("PurchaseCompletedAppliedETC[i18n]: Your purchase has been successfully applied to your account. Thank you for your patronage :-)"));
	}
}

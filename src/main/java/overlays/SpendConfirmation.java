package overlays;

import app.action2.ConfirmListener;
import app.ui11.PageFactory;
import rows.RowBinding;
import shop.ShopScreen;
import wallet.Currencies;
import wallet.Currency;
import wallet.Offer;

/**
 * The answer to the pay-with-coins popup of a shop offer (see app.ui12.ActionCallback.onValue):
 * paying buys the offer in coins through the shop's store; declining buys nothing. As
 * app.action2.PayClickHandler calls it, the popup's Confirm button (with coins enough) calls
 * onCancel and its Cancel button onConfirm.
 */
public final class SpendConfirmation implements ConfirmListener {
	/** The price in coins that the popup showed. */
	public final long price;
	/** The row of the shop that the offer was chosen in; its host is the ShopScreen. */
	public final RowBinding row;
	public final Offer offer;

	public SpendConfirmation(long price, RowBinding row, Offer offer) {
		this.price = price;
		this.row = row;
		this.offer = offer;
	}

	/** Declined: nothing is bought. */
	@Override
	public void onConfirm() {
	}

	/**
	 * Paid: the offer (named by its name key) is bought in coins; the store's answer, or its
	 * error, shows as PageFactory.buy shows it.
	 */
	@Override
	public void onCancel() {
		ShopScreen shop = (ShopScreen) this.row.host;
		PageFactory.buy(shop.store, null, Currencies.BASE.code, new Currency(this.offer.nameKey));
	}
}

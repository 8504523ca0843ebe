package app.inventory;

import app.async.Callback;
import app.io.RequestWriter;
import app.store.StoreClient;
import wallet.Currency;

/**
 * The shop of the game: the currencies it sells in, and the purchases that go to the store
 * service through its client.
 */
public final class Store {
	public final StoreClient client;
	public final Currency[] currencies;

	public Store(StoreClient client, Currency... currencies) {
		this.client = client;
		this.currencies = currencies;
	}

	public final StoreClient getClient() {
		return this.client;
	}

	/** The currency with the given code; null when the shop doesn't sell in it. */
	public final Currency findCurrency(String id) {
		for (Currency currency : this.currencies) {
			if (currency.code.equals(id)) {
				return currency;
			}
		}
		return null;
	}

	/**
	 * Asks the store service to buy the products that keys name, paid in currency (null: the
	 * store's own payment); the outcome reaches the callback, as does a failure to send.
	 */
	@SuppressWarnings("unchecked")
	public final void purchase(Callback callback, Currency currency, Currency... keys) {
		try {
			RequestWriter message = this.client.connection.createMessage();
			message.writeByte((byte) 2);
			message.writeString(currency != null ? currency.code : null);
			message.writeInt(keys.length);
			for (Currency key : keys) {
				message.writeString(key.code);
			}
			message.send(callback);
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}
}

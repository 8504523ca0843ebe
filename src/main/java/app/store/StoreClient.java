package app.store;

import app.async.Callback;
import app.config.ConfigReport;
import app.io.RequestWriter;
import app.system.Market;
import connection.Connection;

/**
 * The client of the store service: the connection that purchases, currency lookups and price
 * queries are sent on.
 */
public final class StoreClient {
	public final Connection connection;

	public StoreClient(Connection connection) {
		this.connection = connection;
	}

	public final boolean isConnected() {
		return this.connection.isConnected();
	}

	/** The product catalog that this build is sold from: the one of the market it is built for. */
	public final Market getCatalog() {
		return ConfigReport.getApp().loader.market;
	}

	/**
	 * Asks the store service for the prices of the catalog's products; the PriceTable reaches the
	 * callback, as does a failure to send.
	 */
	public final void query(Callback callback, Market catalog) {
		try {
			RequestWriter message = this.connection.createMessage();
			message.writeByte((byte) 3);
			message.writeString(catalog.code);
			message.send(callback);
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}
}

package app.session;

import app.ids.Suid;
import sale.request.SaleRequest;

/**
 * The account side of the network manager: the sale service that the account's coin purchases
 * are sent through, and the key of the session they are made in.
 */
public final class AccountManager {

	/** The sale service of the account. */
	public final SaleRequest service;

	/** The key of the account's session; null when the purchases are made without one. */
	private final Suid sessionKey;

	public AccountManager(SaleRequest service, Suid sessionKey) {
		this.service = service;
		this.sessionKey = sessionKey;
	}

	public Suid getSessionKey() {
		return this.sessionKey;
	}
}

package app.session;

import accountrpc.AccountClient;
import app.ids.Suid;
import network.AccountService;
import sale.request.SaleRequest;

/**
 * The account side of the network manager: the account service that its requests and lookups go
 * through, the sale service that the account's coin purchases are sent through, the key of the
 * session they are made in, and the account's profile.
 */
public final class AccountManager extends AccountService {

	/** The sale service of the account. */
	public final SaleRequest service;

	/** The key of the account's session; null when the purchases are made without one. */
	private final Suid sessionKey;

	/** The account's profile. */
	public final AccountProfile profile = new AccountProfile();

	public AccountManager(AccountClient client, app.channel.Channel requests, app.network.BaseNetworkService users, SaleRequest service, Suid sessionKey) {
		super(client, requests, users);
		this.service = service;
		this.sessionKey = sessionKey;
	}

	public Suid getSessionKey() {
		return this.sessionKey;
	}
}

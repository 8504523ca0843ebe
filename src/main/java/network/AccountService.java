package network;

import accountrpc.AccountClient;
import app.channel.Channel;

/**
 * The account service of the client: account requests (password and email changes, ...) are
 * written on its client, and account lookups are queued on its request channel.
 */
public final class AccountService {
	public final AccountClient client;
	public final Channel requests;

	public AccountService(AccountClient client, Channel requests) {
		this.client = client;
		this.requests = requests;
	}
}

package network;

import accountrpc.AccountClient;
import app.async.DataCallback;
import app.channel.Channel;
import app.ids.EntryList;
import app.proto.KeyList;

/**
 * The account service of the client: account requests (password and email changes, ...) are
 * written on its client, and account lookups are queued on its request channel.
 */
public class AccountService {
	public final AccountClient client;
	public final Channel requests;

	public AccountService(AccountClient client, Channel requests) {
		this.client = client;
		this.requests = requests;
	}

	/**
	 * Looks the users up in one request on the request channel; the callback gets their entries in
	 * the order of the answer.
	 */
	public final void lookupUsers(DataCallback callback, KeyList users) {
		this.requests.sendBatch(callback, new EntryList(users.keys), false);
	}
}

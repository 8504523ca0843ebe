package network;

import accountrpc.AccountClient;
import app.async.Callback;
import app.channel.Channel;
import app.ids.EntryList;
import app.network.BaseNetworkService;
import app.proto.KeyList;

/**
 * The account service of the client: account requests (password and email changes, ...) are
 * written on its client, the requests of an account are read from its request channel, and user
 * lookups go to the user service.
 */
public class AccountService {
	public final AccountClient client;
	public final Channel requests;
	/** The user service: its batch of users pairs each account with its permissions. */
	public final BaseNetworkService users;

	public AccountService(AccountClient client, Channel requests, BaseNetworkService users) {
		this.client = client;
		this.requests = requests;
		this.users = users;
	}

	/**
	 * Looks the users up in one batch of the user service; the callback gets each user's account
	 * with its permissions, in the order of the users.
	 */
	public final void lookupUsers(Callback callback, KeyList users) {
		this.users.fetchBatch(callback, new EntryList(users.keys));
	}
}

package app.avatar;

import app.account.Account;
import app.async.Callback;
import app.callback.RemoteClient;

/**
 * The avatar service of the client: loader fetches the avatar of an account from the server's
 * avatar store.
 */
public final class AvatarService {
	public final Loader loader;

	public AvatarService(RemoteClient store) {
		this.loader = new Loader(store);
	}

	/**
	 * Asks the avatar store for the avatar of an account; the avatar, or the error, reaches the
	 * callback.
	 */
	public static final class Loader {
		public final RemoteClient store;

		public Loader(RemoteClient store) {
			this.store = store;
		}

		/**
		 * The account's avatar is looked up by the account's user id.
		 *
		 * @param retain whether the avatar's picture is loaded right away
		 */
		public void load(Callback callback, Account account, boolean retain) {
			this.store.sendRequest(callback, account.key, retain);
		}
	}
}

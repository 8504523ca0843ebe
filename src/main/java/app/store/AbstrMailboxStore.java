package app.store;

import app.async.DataCallback;
import app.callback.RemoteClient;
import app.error.IoError;
import app.io.RequestWriter;
import chat.UserManager;
import net.dortavo.StreamSourceAdapter;
import security.keys.SecretKey;

/**
 * The client of the server's mail database store, through which the mail service reads a
 * mailbox's topics and messages page by page. Subclasses choose the serializers, as for every
 * store client.
 */
public abstract class AbstrMailboxStore extends RemoteClient {

	public AbstrMailboxStore(StreamSourceAdapter stream, SecretKey key, UserManager userManager) {
		super(stream, key, userManager);
	}

	/**
	 * Starts a request to the mail store.
	 */
	public final RequestWriter openRequest() throws IoError {
		return newRequest();
	}

	/**
	 * Asks the mail store for the entries kept under key (a mailbox's kind key); they, or the
	 * error, reach the callback.
	 *
	 * @param retain whether the entries' pictures are loaded right away
	 */
	public final void load(DataCallback callback, Object key, boolean retain) {
		sendRequest(callback, key, retain);
	}
}

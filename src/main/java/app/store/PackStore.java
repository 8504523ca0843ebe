package app.store;

import app.callback.RemoteClient;
import chat.UserManager;
import net.dortavo.StreamSourceAdapter;
import security.keys.SecretKey;

/**
 * The client of the server's pack store, through which the pack loader asks for pending packs and
 * uploads new ones (see app.pack.PackLoader). Subclasses choose the serializers, as for every
 * store client.
 */
public abstract class PackStore extends RemoteClient {

	public PackStore(StreamSourceAdapter stream, SecretKey key, UserManager userManager) {
		super(stream, key, userManager);
	}
}

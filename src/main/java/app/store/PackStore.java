package app.store;

import app.asset.Serializer;
import app.callback.RemoteClient;
import app.modpack.PackLocator;
import chat.UserManager;
import net.dortavo.StreamSourceAdapter;
import security.keys.SecretKey;

/**
 * The client of the server's pack store, through which the pack loader asks for pending packs and
 * uploads new ones (see app.pack.PackLoader). Its keys and the entries that it lists are pack
 * locators.
 */
public class PackStore extends RemoteClient {

	public PackStore(StreamSourceAdapter stream, SecretKey key, UserManager userManager) {
		super(stream, key, userManager);
	}

	@Override
	public Serializer createDeserializer() {
		return PackLocator.CREATOR;
	}

	@Override
	public Serializer createSerializer() {
		return PackLocator.CREATOR;
	}
}

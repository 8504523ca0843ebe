package app.store;

import app.account.UserId;
import app.asset.Serializer;
import chat.UserManager;
import net.dortavo.StreamSourceAdapter;
import security.keys.SecretKey;

/**
 * The client of the server's mail database store (see AbstrMailboxStore): its keys and the
 * entries that it lists are read and written by user id, as the user service's other stores.
 */
public final class MailboxStore extends AbstrMailboxStore {

	public MailboxStore(StreamSourceAdapter stream, SecretKey key, UserManager userManager) {
		super(stream, key, userManager);
	}

	@Override
	public Serializer createDeserializer() {
		return UserId.CODEC;
	}

	@Override
	public Serializer createSerializer() {
		return UserId.CODEC;
	}
}

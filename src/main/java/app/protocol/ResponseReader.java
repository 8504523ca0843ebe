package app.protocol;

import app.asset.ProgressCallback;
import app.error.LevelError;
import app.ids.EntryStore;
import app.inventory.CreditRules;
import app.io.FlowControlReader;
import app.pending.PendingSession;

/**
 * Reads a reply that starts with a success flag: after a true flag the result, which kind
 * chooses, goes to the callback; after a false flag the server's error does. Kind 3: the pending
 * sessions of a locale (a count, then the sessions); kind 6: the credit rules of the inventory.
 */
public final class ResponseReader implements rpc.ResponseReader {
	public final ProgressCallback callback;
	public final int kind;

	public ResponseReader(ProgressCallback callback, int kind) {
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	public final void readFrom(FlowControlReader reader) {
		if (!reader.readBoolean()) {
			callback.onFailure((Exception) LevelError.CODEC.readValue(reader));
			return;
		}
		switch (kind) {
			case 3: {
				long count = reader.readLong();
				EntryStore entries = new EntryStore(count);
				for (long i = 0L; i < count; i++)
					entries.add((PendingSession) PendingSession.CODEC.readValue(reader));
				callback.onResult(entries);
				return;
			}
			case 6:
				callback.onResult(CreditRules.SERIALIZER.readValue(reader));
				return;
			default:
				// no reader is known for the replies of this kind (1: a user's idol details, 5: the
				// promotion list)
				callback.onFailure(new IllegalStateException("No reader for reply kind " + kind + "."));
				return;
		}
	}

	@Override
	public final void onError(Exception exception) {
		callback.onFailure(exception);
	}
}

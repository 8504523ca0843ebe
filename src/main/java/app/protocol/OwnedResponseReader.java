package app.protocol;

import app.asset.ProgressCallback;
import app.error.LevelError;
import app.ids.EntryStore;
import app.ids.SlotFactory;
import app.io.FlowControlReader;

/**
 * Reads a reply of a store client: a success flag, then the count and the entries, which the
 * client's deserializer reads and the client registers, or else the server's error. The entries
 * (kind 1: an entry list) go to the callback.
 */
public final class OwnedResponseReader implements rpc.ResponseReader {
	public final ProtoBinding source;
	public final ProgressCallback callback;
	public final int kind;

	public OwnedResponseReader(ProtoBinding source, ProgressCallback callback, int kind) {
		this.source = source;
		this.callback = callback;
		this.kind = kind;
	}

	@Override
	public final void readFrom(FlowControlReader reader) {
		if (reader.readBoolean()) {
			long count = reader.readLong();
			EntryStore entries = new EntryStore(count);
			for (long i = 0L; i < count; i++) {
				SlotFactory entry = (SlotFactory) source.createDeserializer().readValue(reader);
				source.trackListener(entry);
				entries.add(entry);
			}
			callback.onResult(entries);
		} else {
			callback.onFailure((Exception) LevelError.CODEC.readValue(reader));
		}
	}

	@Override
	public final void onError(Exception exception) {
		callback.onFailure(exception);
	}
}

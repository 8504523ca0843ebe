package app.adapters;

import app.error.IoError;
import app.remote.PendingSave;
import app.results.Results;
import app.rpc.ConnectFuture;
import app.vfs.ByteListener;

/**
 * Hands the outcome of a job on to the callback that asked for it. Kind 3 is a bundle save run by
 * a BackgroundJob: its completion and its failure go to the callback. Kind 1 reads the bytes that
 * come in on a connection being set up (callback: its ConnectFuture): a read error, or the peer
 * closing the connection, ends the setting up with that failure.
 */
public final class CallbackAdapter extends PendingSave implements ByteListener {
	public final int kind;

	public CallbackAdapter(Object callback, int kind) {
		super(callback);
		this.kind = kind;
	}

	@Override
	public void onData(byte[] chunk) {
		// The connection's service reads no frames of its own; the bytes only show that the peer
		// is there.
	}

	@Override
	public void onError(IoError err) {
		((ConnectFuture) callback).complete(Results.failure(err));
	}

	@Override
	public void onEnd() {
		((ConnectFuture) callback).complete(Results.failure(new IoError("Connection closed.")));
	}
}

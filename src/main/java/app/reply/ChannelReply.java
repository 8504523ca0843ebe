package app.reply;

import app.async.DataCallback;
import app.callback.ListResultCallback;
import app.callback.RemoteClient;
import app.io.FlowControlReader;
import app.rpc.MapActions;

/**
 * Reads a store channel's reply to the callback, as {@link ListResultCallback} does: kind 23 (a
 * summary asked for by its key) answers with one entry; the other kinds (1: the subscriptions of
 * a subscription service, 25 and 26: an index over a range) with a list of them; 24 (the user's
 * info on a key) with one entry too.
 */
public final class ChannelReply implements MapActions {
	public final int kind;
	private final ListResultCallback reply;

	public ChannelReply(int kind, Object channel, DataCallback callback, boolean cached) {
		this.kind = kind;
		this.reply = new ListResultCallback((RemoteClient) channel, callback, cached, kind == 23 || kind == 24 ? 0 : 1);
	}

	@Override
	public void onResponse(FlowControlReader reader) {
		reply.onResponse(reader);
	}

	@Override
	public void onError(Exception error) {
		reply.onError(error);
	}
}

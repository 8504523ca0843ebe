package app.reply;

import app.async.DataCallback;
import app.callback.ListResultCallback;
import app.callback.RemoteClient;
import app.io.FlowControlReader;
import app.rpc.MapActions;

/**
 * Reads the subscriptions that a subscription service answers with (kind 1: a list over a range
 * of keys) and hands them to the callback, as {@link ListResultCallback} does.
 */
public final class SubscriptionReply implements MapActions {
	public final int kind;
	private final ListResultCallback reply;

	public SubscriptionReply(Object subscriptions, DataCallback callback, int kind) {
		this.kind = kind;
		this.reply = new ListResultCallback((RemoteClient) subscriptions, callback, false, kind);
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

package rpc;

import app.async.Completion;
import app.error.LevelError;
import app.io.FlowControlReader;

/**
 * Reads the root service's reply to a request (kind 0: the list of the root tools) to the
 * completion: a true flag followed by the count and the names of the tools, or a false flag
 * followed by the encoded exception.
 */
public final class RootReply implements ResponseListener {
	public final RootClient service;
	public final Completion completion;
	public final int kind;

	public RootReply(RootClient service, Completion completion, int kind) {
		this.service = service;
		this.completion = completion;
		this.kind = kind;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(FlowControlReader stream) {
		if (stream.readBoolean()) {
			String[] names = new String[stream.readInt()];
			for (int i = 0; i < names.length; i++) {
				names[i] = stream.readString();
			}
			completion.onSuccess(names);
		} else {
			onFailure((Exception) LevelError.CODEC.readValue(stream));
		}
	}

	@Override
	public void onFailure(Exception error) {
		completion.onFailure(error);
	}
}

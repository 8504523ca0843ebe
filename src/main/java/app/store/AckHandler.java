package app.store;

import app.async.SignalCallback;
import app.io.FlowControlReader;
import app.rpc.ResponseListener;

/**
 * Takes the reply to a request that answers with a bare acknowledgement (a pack's new state, an
 * uploaded pack) and tells the waiting signal that it is done, or that the request failed.
 * Kind 0 is the plain acknowledgement.
 */
public final class AckHandler implements ResponseListener {
	public final SignalCallback signal;
	public final int kind;

	public AckHandler(SignalCallback signal, int kind) {
		this.signal = signal;
		this.kind = kind;
	}

	@Override
	public void onRead(FlowControlReader reader) {
		switch (this.kind) {
		case 0:
		default:
			// The acknowledgement has no body to read.
			this.signal.done();
			break;
		}
	}

	@Override
	public void onFailure(Exception error) {
		this.signal.fail(error);
	}
}

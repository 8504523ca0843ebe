package app.chain;

import app.async.DoneCallback;
import app.bundles.ui.BundleCallback;
import app.callback.ErrorCallback;
import app.common.ResultHandler;
import app.crash.Diagnostics;

/**
 * A step of a start-up chain: when its step ends it hands the outcome on to the next callback.
 * Kind tells which chain it belongs to; kind 9 is the network manager's start-up after discovery,
 * which creates the manager's services from the rota.
 */
public final class ChainedCallback extends ErrorCallback implements DoneCallback, BundleCallback {
	public final Object owner;
	public final ResultHandler next;
	public final int kind;

	public ChainedCallback(Object owner, ResultHandler next, int kind) {
		this.owner = owner;
		this.next = next;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		if (kind == 9) {
			((app.network.NetworkManager) owner).createServices();
			Diagnostics.logTrace("Network: Initialized.");
		}
		next.onSuccess();
	}

	@Override
	public void onError(Exception error) {
		// The next callback decides whether start-up goes on.
		next.onFailure(error);
	}
}
